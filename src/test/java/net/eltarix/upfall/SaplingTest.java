/*
 * Grows the mod's saplings on one server, level and player that all tests share, built once in
 * start(). sapling() puts dense cloud under a sapling, or above it for a hanging one, and then
 * places the sapling; boneMealUntilGrown clicks bone meal on that spot until its block changes or
 * 40 clicks are used. A test passes when the sapling's position holds the tree's log afterwards.
 * Since the level is shared, each test places its saplings at its own x positions, and the
 * random-tick speed set in the first test stays set for the rest.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.world.WorldBlocks;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's saplings grow into their trees, by a player's bone meal and by random ticks. */
class SaplingTest {
    private static MinecraftServer server;
    private static ServerLevel level;
    private static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        Launcher.start(false, null, false, false);
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD);
        player = new ServerPlayer(level);
        // Stands a few blocks north of the first sapling, near the y 65 sapling positions.
        player.snapTo(0.5, 65.0, -3.5);
        server.getPlayerList().placeNewPlayer(player);
        // One stack of 64 serves every bone meal click in both tests.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE_MEAL, 64));
    }

    @Test
    void saplingsGrowByBoneMealAndByRandomTicks() {
        BlockPos skyreach = sapling(new BlockPos(0, 65, 0), ModBlocks.SKYREACH.sapling().get(), false);
        boneMealUntilGrown(skyreach);
        assertTrue(level.getBlockState(skyreach).is(ModBlocks.SKYREACH.log().get()), "no skyreach trunk");

        // Hung under the cloud, the gildroot grows downwards.
        BlockPos gildroot = sapling(new BlockPos(-20, 100, 0), ModBlocks.GILDROOT.sapling().get(), true);
        boneMealUntilGrown(gildroot);
        assertTrue(level.getBlockState(gildroot).is(ModBlocks.GILDROOT.log().get()), "no gildroot trunk");

        BlockPos ironbark = sapling(new BlockPos(20, 65, 0), ModBlocks.IRONBARK.sapling().get(), false);
        // Hung under skysilt, which lets no light in, with a lantern lighting the air it hangs into.
        BlockPos hanging = new BlockPos(-40, 100, 0);
        level.setBlockAndUpdate(hanging.above(), WorldBlocks.SKYSILT.get().defaultBlockState());
        level.setBlockAndUpdate(hanging, ModBlocks.GILDROOT.sapling().get().defaultBlockState());
        // The lantern is three blocks east of the air below the sapling, so by the level's
        // distance rule it lights that block at its own emission less 3.
        level.setBlockAndUpdate(hanging.below().east(3), HamletBlocks.CLOUD_LANTERN.get().defaultBlockState());
        // Random ticks go far faster than the default rate so the saplings grow within the loop
        // below.
        level.getGameRules().set(GameRules.RANDOM_TICK_SPEED, 200, server);
        // Ticks until both saplings have changed block, giving up after 5000 ticks; the assertions
        // then say which one failed.
        for (int i = 0; i < 5000 && (level.getBlockState(ironbark).is(ModBlocks.IRONBARK.sapling().get())
                || level.getBlockState(hanging).is(ModBlocks.GILDROOT.sapling().get())); i++) {
            server.tickServer(() -> true);
        }
        assertTrue(level.getBlockState(ironbark).is(ModBlocks.IRONBARK.log().get()), "no ironbark trunk");
        assertTrue(level.getBlockState(hanging).is(ModBlocks.GILDROOT.log().get()), "no gildroot trunk by random ticks");
    }

    @Test
    void fourIronbarkSaplingsInASquareGrowTheLargeTree() {
        BlockPos corner = new BlockPos(40, 65, 0);
        for (BlockPos pos : BlockPos.betweenClosed(corner, corner.offset(1, 0, 1))) {
            // betweenClosed hands back one mutable position that it moves along, so each is copied
            // before it is kept.
            sapling(pos.immutable(), ModBlocks.IRONBARK.sapling().get(), false);
        }
        // Bone meal on one of the four saplings, (40, 65, 1), has to grow the shared tree.
        boneMealUntilGrown(corner.south());
        // Two layers, y 65 and 66, across the 2 by 2: eight positions that must all be logs.
        for (BlockPos pos : BlockPos.betweenClosed(corner, corner.offset(1, 1, 1))) {
            assertTrue(level.getBlockState(pos).is(ModBlocks.IRONBARK.log().get()), "no 2x2 trunk at " + pos);
        }
    }

    /** A sapling on (or hung under) dense cloud. */
    private static BlockPos sapling(BlockPos pos, Block sapling, boolean hanging) {
        // Dense cloud is the soil: below for a standing sapling, above for a hanging one.
        level.setBlockAndUpdate(hanging ? pos.above() : pos.below(), ModBlocks.DENSE_CLOUD.get().defaultBlockState());
        level.setBlockAndUpdate(pos, sapling.defaultBlockState());
        return pos;
    }

    private static void boneMealUntilGrown(BlockPos pos) {
        Block sapling = level.getBlockState(pos).getBlock();
        // Stops as soon as the block at pos is no longer the sapling that stood there first, or
        // after 40 clicks.
        for (int i = 0; i < 40 && level.getBlockState(pos).is(sapling); i++) {
            player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        }
    }
}
