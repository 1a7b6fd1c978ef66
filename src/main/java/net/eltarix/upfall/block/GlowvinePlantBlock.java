package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantBodyBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A body segment of a glowvine, between the ceiling and the {@link GlowvineBlock} tip. Left as the
 * lowest piece (when the tip below is broken) it turns back into a tip.
 */
public class GlowvinePlantBlock extends GrowingPlantBodyBlock {

    public static final MapCodec<GlowvinePlantBlock> CODEC = simpleCodec(GlowvinePlantBlock::new);

    /** Box units are sixteenths: a 14-wide strand over the full height. */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 16, 15);

    public GlowvinePlantBlock(BlockBehaviour.Properties properties) {
        // The direction must match the tip's, downward, or the two would look for their support at
        // opposite ends. No fluid ticks here either.
        super(properties, Direction.DOWN, SHAPE, false);
    }

    @Override
    protected MapCodec<? extends GrowingPlantBodyBlock> codec() {
        return CODEC;
    }

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        // The block this segment turns back into when it is the lowest piece.
        return ModBlocks.GLOWVINE.get();
    }
}
