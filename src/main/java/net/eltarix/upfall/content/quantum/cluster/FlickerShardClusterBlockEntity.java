/*
 * Moves a cluster block to a random unobserved cell while a player is near, and puts back whatever
 * block it had displaced. serverTick passes three QuantumObservation gates (tick interval, a
 * nearby player, not observed right now). It then jumps at once if a miner is recorded, otherwise
 * only on a configured chance. jump samples cells in a cube around the block, restores the old
 * cell from `replaced`, places the cluster and gives the new block entity the state it covered.
 * onLeftClick sets or clears the miner; only `replaced` is saved, so the miner is not kept across
 * reloads.
 */
package net.eltarix.upfall.content.quantum.cluster;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.UpfallBlockEntity;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.quantum.QuantumSounds;
import net.eltarix.upfall.content.quantum.observe.QuantumObservation;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Remembers the block state the cluster replaced, and owns the jump logic that moves it to another
 * spot while nobody observes it. A player who starts mining it forces a jump on the next check.
 */
public class FlickerShardClusterBlockEntity extends UpfallBlockEntity {

    /**
     * Candidate cells tried before giving up on a jump. If none of them fits, the cluster simply
     * stays put this time.
     */
    private static final int TRIES = 24;

    /**
     * Defaults to air, so a cluster with no recorded state leaves air behind when it jumps;
     * loadData keeps this default when the key is absent.
     */
    private net.minecraft.world.level.block.state.BlockState replaced = net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    /**
     * Any non-null value forces a jump at the next check that passes the gates; it is cleared by
     * ABORT or STOP, or when no player is near.
     */
    @Nullable private java.util.UUID miner;

    public FlickerShardClusterBlockEntity(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        super(QuantumBlocks.FLICKER_SHARD_CLUSTER_ENTITY.get(), pos, state);
    }

    public net.minecraft.world.level.block.state.BlockState replaced() {
        return replaced;
    }

    public void setReplaced(net.minecraft.world.level.block.state.BlockState replaced) {
        this.replaced = replaced;
        // Marks the entity dirty so the new state reaches saveData.
        setChanged();
    }

    public static void serverTick(
            Level level,
            BlockPos pos,
            net.minecraft.world.level.block.state.BlockState state,
            FlickerShardClusterBlockEntity be) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        if (!QuantumObservation.shouldCheck(level, pos)) {
            return;
        }
        if (!QuantumObservation.anyPlayerNear(server, pos.getCenter())) {
            // Without this, a miner who walked away would still force a jump the next time someone
            // comes close.
            be.miner = null;
            return;
        }
        if (QuantumObservation.isObserved(server, pos)) {
            return;
        }

        boolean beingMined = be.miner != null;
        // With a chance of 0.1, only draws below 0.1 go on, so roughly one passing check in ten
        // jumps; a recorded miner skips the roll.
        if (!beingMined && level.getRandom().nextDouble() >= UpfallConfig.getDouble(UpfallConfig.CLUSTER_JUMP_CHANCE)) {
            return;
        }

        jump(server, pos, state, be);
    }

    /** Moves the cluster to a new unobserved cell. Returns the destination, or null if there was none. */
    @Nullable
    public static BlockPos jump(
            ServerLevel level,
            BlockPos pos,
            net.minecraft.world.level.block.state.BlockState state,
            FlickerShardClusterBlockEntity be) {
        RandomSource rng = level.getRandom();
        int radius = UpfallConfig.getInt(UpfallConfig.CLUSTER_JUMP_RADIUS);
        for (int attempt = 0; attempt < TRIES; attempt++) {
            // Each offset is nextInt(2r+1)-r, so radius 4 gives -4..4 per axis, a 9x9x9 cube;
            // radius 0 yields only pos, every try is skipped and null is returned.
            BlockPos target = pos.offset(
                    rng.nextInt(radius * 2 + 1) - radius,
                    rng.nextInt(radius * 2 + 1) - radius,
                    rng.nextInt(radius * 2 + 1) - radius);

            if (target.equals(pos)) {
                continue;
            }
            net.minecraft.world.level.block.state.BlockState there = level.getBlockState(target);
            // Only air or veil gas is replaced, and that state is what the new entity remembers
            // and restores later.
            if (!there.isAir() && !there.is(QuantumBlocks.VEIL_GAS.get())) {
                continue;
            }
            // Fluid cells are refused, which is why the moved state can set WATERLOGGED to false.
            if (!there.getFluidState().isEmpty()) {
                continue;
            }
            Direction facing = wallFacing(level, target, rng);
            if (facing == null) {
                continue;
            }
            // The destination must be unobserved as well, so the cluster is not seen arriving.
            if (QuantumObservation.isObserved(level, target)) {
                continue;
            }

            net.minecraft.world.level.block.state.BlockState moved = state
                    .setValue(FlickerShardClusterBlock.FACING, facing)
                    .setValue(FlickerShardClusterBlock.WATERLOGGED, false);

            // Read before the old cell is overwritten; setting `pos` replaces this block and its
            // entity.
            net.minecraft.world.level.block.state.BlockState left = be.replaced;
            level.setBlock(pos, left, Block.UPDATE_ALL);
            level.setBlock(target, moved, Block.UPDATE_ALL);

            // The new entity at the target receives the displaced state so its own next jump can
            // put it back.
            if (level.getBlockEntity(target) instanceof FlickerShardClusterBlockEntity next) {
                next.setReplaced(there);
            }

            // Sound and sparks mark the spot the cluster left, not where it went.
            level.playSound(null, pos, QuantumSounds.CLUSTER_SHIFT.get(),
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.6F, 0.9F + rng.nextFloat() * 0.3F);
            level.sendParticles(
                    QuantumParticles.QUANTUM_SPARK.get(),
                    pos.getX() + 0.5,
                    pos.getY() + 0.5,
                    pos.getZ() + 0.5,
                    8,
                    0.25,
                    0.25,
                    0.25,
                    0.01);
            return target;
        }
        return null;
    }

    /** Picks a facing, starting at a random one, whose supporting block is a sturdy cluster wall; null if none is. */
    @Nullable
    private static Direction wallFacing(Level level, BlockPos pos, RandomSource rng) {
        Direction[] dirs = Direction.values();
        // A random start spreads picks among valid walls; start 3 tries directions 3, 4, 5, 0, 1,
        // 2.
        int start = rng.nextInt(dirs.length);
        for (int i = 0; i < dirs.length; i++) {
            Direction facing = dirs[(start + i) % dirs.length];
            // The supporting block lies opposite the facing, and its face towards the cluster must
            // be sturdy.
            BlockPos wall = pos.relative(facing.getOpposite());
            net.minecraft.world.level.block.state.BlockState there = level.getBlockState(wall);
            if (there.is(ModTags.Blocks.FLICKER_CLUSTER_WALLS)
                    && there.isFaceSturdy(level, wall, facing)) {
                return facing;
            }
        }
        return null;
    }

    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (!(event.getLevel().getBlockEntity(event.getPos())
                instanceof FlickerShardClusterBlockEntity be)) {
            return;
        }
        // The last player to start mining replaces any earlier one; other actions leave the miner
        // unchanged.
        switch (event.getAction()) {
            case START -> be.miner = event.getEntity().getUUID();
            case ABORT, STOP -> be.miner = null;
            default -> {}
        }
    }

    @Override
    protected void saveData(DataOut out) {
        out.store("Replaced", net.minecraft.world.level.block.state.BlockState.CODEC, replaced);
    }

    @Override
    protected void loadData(DataIn in) {
        in.read("Replaced", net.minecraft.world.level.block.state.BlockState.CODEC)
                .ifPresent(state -> replaced = state);
    }
}
