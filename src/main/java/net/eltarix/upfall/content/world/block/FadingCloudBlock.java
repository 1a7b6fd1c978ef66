package net.eltarix.upfall.content.world.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A short-lived, condensed cloud (left by the Nimbus Flask). As soon as it is placed it schedules
 * its own tick, and on that tick it evaporates in a small puff.
 */
public class FadingCloudBlock extends Block {

    public static final MapCodec<FadingCloudBlock> CODEC = simpleCodec(FadingCloudBlock::new);

    /** Shortest life of a fading cloud, in ticks (5 seconds). */
    private static final int LIFETIME = 100;
    /** Random extra life, in ticks, so a platform frays away from the edges instead of vanishing at once. */
    private static final int LIFETIME_SPREAD = 40;

    public FadingCloudBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * Only the server schedules the tick. An existing fading cloud being replaced by another
     * schedules nothing new.
     */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Replacing one fading cloud with another keeps the pending evaporation.
        if (!level.isClientSide() && !oldState.is(this)) {
            // The delay is 100..139 ticks, since nextInt(40) adds 0..39 to the 100.
            level.scheduleTick(pos, this, LIFETIME + level.getRandom().nextInt(LIFETIME_SPREAD));
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Evaporates: nothing drops (the block has no loot table), only a puff of cloud remains.
        level.removeBlock(pos, false);
        // The puff is sent from the server after the block is gone, so every nearby client sees
        // it.
        level.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                4, 0.3, 0.2, 0.3, 0.01);
    }

    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacentState, Direction side) {
        // Faces between two fading clouds are hidden, so a platform reads as one translucent slab.
        return adjacentState.is(this) || super.skipRendering(state, adjacentState, side);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        // Sky light passes through, so a platform does not shade the ground under it.
        return true;
    }
}
