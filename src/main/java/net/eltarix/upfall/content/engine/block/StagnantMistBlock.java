package net.eltarix.upfall.content.engine.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.registry.ModParticles;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stagnant mist flooding the stalled engine's vault: a dense, translucent fill that cannot be
 * broken and that blocks the way like a wall, full collision and all, until the
 * {@link DrainRegulatorBlockEntity drain regulator} clears it layer by layer.
 */
public class StagnantMistBlock extends Block {

    /**
     * The codec carries only the block properties; the block has no state of its own.
     */
    public static final MapCodec<StagnantMistBlock> CODEC = simpleCodec(StagnantMistBlock::new);

    public StagnantMistBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacentState, Direction side) {
        // Faces between two mist blocks are hidden, so a flooded room reads as one body of mist.
        return adjacentState.is(this) || super.skipRendering(state, adjacentState, side);
    }

    /**
     * animateTick runs only on the client, so these particles cost the server nothing. With
     * nextInt(16), about one call in sixteen on a surface block makes a mote.
     */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Now and then a mote lifts off the surface of the flood; buried mist stays still.
        if (random.nextInt(16) != 0 || level.getBlockState(pos.above()).is(this))
            return;
        // Spawned just above the top face at 1.02, at a random spot across the block, drifting
        // slowly upward.
        level.addParticle(ModParticles.MIST_MOTE.get(),
                pos.getX() + random.nextDouble(), pos.getY() + 1.02, pos.getZ() + random.nextDouble(),
                0.0, 0.01, 0.0);
    }
}
