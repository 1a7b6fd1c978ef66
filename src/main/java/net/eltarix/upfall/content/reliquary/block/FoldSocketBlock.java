/*
 * Turns a group of sockets into a trigger. A player feeds a Fold Shard into an unfilled socket,
 * the socket sets its FILLED state, and then it scans the cube around itself to count how many
 * sockets are still empty. When none are missing, it tags the floor seals in the same cube,
 * schedules every seal to dissolve, and hands the socket positions to FoldWarden.summon. The
 * static scan reads only loaded chunk sections whose palette might hold a match. dissolveSeals
 * needs markFloor to set FLOOR_KIND before FoldSealBlock's scheduled ticks read it.
 */
package net.eltarix.upfall.content.reliquary.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.reliquary.ReliquaryBlocks;
import net.eltarix.upfall.content.reliquary.ReliquaryItems;
import net.eltarix.upfall.content.reliquary.boss.FoldWarden;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A socket of the fold apparatus.
 *
 * <p>Right-click with a <b>Fold Shard</b> to insert one.
 * When the last socket is filled, every seal in range
 * dissolves and a <b>Fold Warden</b> is summoned.
 */
public class FoldSocketBlock extends Block {

    /**
     * Set only by insertShard, and nothing here clears it. A filled socket therefore ignores
     * further shards and counts as done for the apparatus.
     */
    public static final BooleanProperty FILLED = BooleanProperty.create("filled");

    /** Search radius for neighbouring sockets and seals. */
    public static final int RANGE = 48;

    /** Sockets needed for the apparatus to complete. */
    public static final int REQUIRED = 4;

    /**
     * New sockets start unfilled, so placing one without a shard raises the missing count for its
     * neighbours.
     */
    public FoldSocketBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FILLED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FILLED);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                          BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // insertShard makes the decision, and UseResults.item maps its outcome to the result the
        // game expects for this side.
        return UseResults.item(insertShard(stack, state, level, pos, player), level);
    }

    private UseResults.Outcome insertShard(ItemStack stack, BlockState state, Level level,
                                           BlockPos pos, Player player) {
        // A filled socket, or any held item other than a Fold Shard, falls through to the default
        // item behaviour, so nothing is consumed.
        if (state.getValue(FILLED) || !stack.is(ReliquaryItems.FOLD_SHARD.get())) {
            return UseResults.Outcome.PASS_TO_DEFAULT;
        }
        // On the client the use is reported as handled but the world is left alone. The server
        // performs the actual insertion.
        if (!(level instanceof ServerLevel serverLevel)) {
            return UseResults.Outcome.SIDED_SUCCESS;
        }

        // Creative players keep their shard. Everyone else spends exactly one.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        // The socket is written as filled before the scan runs, so the scan already sees this
        // socket as done. Without this order, the last shard would report one socket still
        // missing.
        serverLevel.setBlock(pos, state.setValue(FILLED, true), Block.UPDATE_ALL);
        serverLevel.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.BLOCKS, 1.2f, 0.9f);
        serverLevel.sendParticles(QuantumParticles.QUANTUM_SPARK.get(),
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                16, 0.4, 0.4, 0.4, 0.05);

        // Every socket within RANGE counts, including this one. Sockets in unloaded chunks are
        // never found, so they are added to the count as missing by the shortfall below.
        List<BlockPos> sockets = scan(serverLevel, pos, s -> s.is(ReliquaryBlocks.FOLD_SOCKET.get()));
        int missing = 0;
        for (BlockPos socket : sockets) {
            if (!serverLevel.getBlockState(socket).getValue(FILLED)) {
                missing++;
            }
        }
        // Sockets that have not been placed at all count as missing too.
        missing += Math.max(0, REQUIRED - sockets.size());

        // Example: three sockets found and all filled gives 0 unfilled plus max(0, 4 - 3) = 1, so
        // the player is told one remains. Four or more found and all filled gives 0.
        if (missing == 0) {
            McPlayers.overlay(player, Component.translatable("message.upfall.fold_socket.complete"));
            // Seals are dissolved before the warden is summoned, with the same origin and RANGE as
            // the socket scan.
            dissolveSeals(serverLevel, pos);
            FoldWarden.summon(serverLevel, sockets);
        } else {
            McPlayers.overlay(player,
                    Component.translatable("message.upfall.fold_socket.remaining", missing));
        }
        return UseResults.Outcome.SIDED_SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level,
                                               BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only the server sends the overlay message, so the player sees it once.
        if (!level.isClientSide()) {
            McPlayers.overlay(player, Component.translatable(state.getValue(FILLED)
                    ? "message.upfall.fold_socket.filled"
                    : "message.upfall.fold_socket.empty"));
        }
        return UseResults.sided(level);
    }

    /** Collapses every seal in range, nearest first. */
    private static void dissolveSeals(ServerLevel level, BlockPos origin) {
        // Seal positions come from the same cube scan around the socket that completed the
        // apparatus.
        List<BlockPos> seals = scan(level, origin, s -> s.is(ReliquaryBlocks.FOLD_SEAL.get()));
        Block seal = ReliquaryBlocks.FOLD_SEAL.get();
        level.playSound(null, origin, SoundEvents.BEACON_DEACTIVATE,
                SoundSource.BLOCKS, 2.0f, 0.6f);

        // The floor is the lowest layer of seals: it is the part of the room
        // the player stands on, and the part that should still be here
        // afterwards. Everything above it unwinds.
        markFloor(level, seals);

        // Delay grows with distance from the socket, so the room visibly
        // flattens outwards instead of vanishing in one frame.
        for (BlockPos pos : seals) {
            // Example: a seal 10 blocks away waits 4 + 15 = 19 ticks. Any seal at about 53.3
            // blocks or farther is capped at 4 + 80 = 84 ticks. The minimum of 4 ticks also lets
            // the FLOOR_KIND values set just before this reach the seals before any of them ticks.
            int delay = 4 + (int) Math.min(80.0, Math.sqrt(pos.distSqr(origin)) * 1.5);
            level.scheduleTick(pos, seal, delay);
        }
    }

    /**
     * Tags the lowest layer of seals as FLOOR or FLOOR_EDGE so that FoldSealBlock turns them into
     * stone instead of removing them. Seals on higher layers keep NOT_FLOOR.
     */
    private static void markFloor(ServerLevel level, List<BlockPos> seals) {
        // With no seals there is no floor, and the orElseThrow calls below would throw on the
        // empty streams.
        if (seals.isEmpty()) {
            return;
        }
        int floorY = seals.stream().mapToInt(Vec3i::getY).min().orElseThrow();
        List<BlockPos> floor = seals.stream()
                .filter(pos -> pos.getY() == floorY)
                .toList();
        // The edge is measured against the bounding rectangle of the whole floor layer. Example:
        // floor X from 0 to 4 and Z from 0 to 4 makes every seal with X or Z equal to 0 or 4 an
        // edge.
        int minX = floor.stream().mapToInt(Vec3i::getX).min().orElseThrow();
        int maxX = floor.stream().mapToInt(Vec3i::getX).max().orElseThrow();
        int minZ = floor.stream().mapToInt(Vec3i::getZ).min().orElseThrow();
        int maxZ = floor.stream().mapToInt(Vec3i::getZ).max().orElseThrow();

        for (BlockPos pos : floor) {
            boolean edge = pos.getX() == minX || pos.getX() == maxX
                    || pos.getZ() == minZ || pos.getZ() == maxZ;
            BlockState current = level.getBlockState(pos);
            // UPDATE_CLIENTS sends the new state to clients without notifying neighbours, so seals
            // change only their property here.
            level.setBlock(pos, current.setValue(FoldSealBlock.FLOOR_KIND,
                    edge ? FoldSealBlock.FLOOR_EDGE : FoldSealBlock.FLOOR), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Every block in range matching the predicate, in loaded chunks only.
     * Scanned section by section, skipping sections whose palette cannot
     * contain a match.
     */
    public static List<BlockPos> scan(ServerLevel level, BlockPos origin, Predicate<BlockState> predicate) {
        // Bounds form a cube of side 2 * RANGE + 1 centred on the origin, inclusive at both ends.
        List<BlockPos> found = new ArrayList<>();
        int minX = origin.getX() - RANGE;
        int maxX = origin.getX() + RANGE;
        int minY = origin.getY() - RANGE;
        int maxY = origin.getY() + RANGE;
        int minZ = origin.getZ() - RANGE;
        int maxZ = origin.getZ() + RANGE;

        // An arithmetic shift gives floor division, so negative coordinates land in the right
        // chunk. Example: origin X 100 spans X 52 to 148, which is chunks 3 to 9.
        for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
            for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                // getChunkNow does not load or generate chunks. Chunks that are not loaded are
                // skipped.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) {
                    continue;
                }
                LevelChunkSection[] sections = chunk.getSections();
                for (int si = 0; si < sections.length; si++) {
                    LevelChunkSection section = sections[si];
                    // The section index is converted to a section Y and then to a block Y, so
                    // heights below zero are handled.
                    int baseY = chunk.getSectionYFromSectionIndex(si) << 4;
                    if (baseY + 15 < minY || baseY > maxY || section.hasOnlyAir()) {
                        continue;
                    }
                    // maybeHas checks the section palette, so sections that cannot contain a
                    // matching state are skipped without reading their blocks.
                    if (!section.maybeHas(predicate)) {
                        continue;
                    }
                    for (int y = 0; y < 16; y++) {
                        int wy = baseY + y;
                        if (wy < minY || wy > maxY) {
                            continue;
                        }
                        for (int z = 0; z < 16; z++) {
                            int wz = (cz << 4) + z;
                            if (wz < minZ || wz > maxZ) {
                                continue;
                            }
                            for (int x = 0; x < 16; x++) {
                                int wx = (cx << 4) + x;
                                if (wx < minX || wx > maxX) {
                                    continue;
                                }
                                // Section-local coordinates index the section directly. Results
                                // are collected in chunk, section, Y, Z, X order, not by distance.
                                if (predicate.test(section.getBlockState(x, y, z))) {
                                    found.add(new BlockPos(wx, wy, wz));
                                }
                            }
                        }
                    }
                }
            }
        }
        return found;
    }
}
