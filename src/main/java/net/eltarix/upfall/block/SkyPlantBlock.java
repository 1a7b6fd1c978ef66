package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A small tuft of sky vegetation (the cloud fern and the gilded tuft). It grows only on
 * sky-plantable ground and pops off when that ground goes.
 */
public class SkyPlantBlock extends VegetationBlock {

    public static final MapCodec<SkyPlantBlock> CODEC = simpleCodec(SkyPlantBlock::new);

    /** Box units are sixteenths: 12 wide and 13 tall, centred on the block. */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 13, 14);

    public SkyPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends VegetationBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The XZ offset of the properties moves the outline along with the model.
        return SHAPE.move(state.getOffset(pos));
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // The tag holds the sky soils and, by reference, every dirt block.
        return state.is(ModTags.Blocks.SKY_PLANTABLE);
    }
}
