package net.eltarix.upfall.content.world.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A glowing pad floating on Skywater. Only a Skywater source with nothing fluid above it carries
 * it; ordinary water does not.
 */
public class SkylilyBlock extends VegetationBlock {

    public static final MapCodec<SkylilyBlock> CODEC = simpleCodec(SkylilyBlock::new);

    /** Box units are sixteenths: a flat pad 1.5 high. */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 1.5, 15);

    public SkylilyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends VegetationBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The pad is 1.5/16 of a block high and not offset, so it lies flat and centred.
        return SHAPE;
    }

    /**
     * pos is the block under the lily, as for any VegetationBlock. The fluid there must be the
     * Skywater source, and the cell above it must hold no fluid, so the lily stays off a column
     * with more Skywater on top.
     */
    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // The Skywater source fluid itself, not its flowing form, and open above the surface.
        return level.getFluidState(pos).getType() == ModFluids.SKYWATER.get()
                && level.getFluidState(pos.above()).getType() == Fluids.EMPTY;
    }
}
