package net.eltarix.upfall.content.world.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.world.WorldBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The glowing bloom that crowns a {@link CloudstalkBlock}. It sits only on top of a stalk and pops
 * off as soon as the stalk under it is gone.
 */
public class CloudbloomBlock extends VegetationBlock {

    public static final MapCodec<CloudbloomBlock> CODEC = simpleCodec(CloudbloomBlock::new);

    /** Box units are sixteenths: the model's 10-wide bloom on its short stem, 11 high. */
    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 11, 13);

    public CloudbloomBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends VegetationBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape is not offset, so the bloom sits centred on the stalk below.
        return SHAPE;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Only a stalk segment counts. A bloom cannot stand on cloud soil or on another bloom.
        return state.is(WorldBlocks.CLOUDSTALK.get());
    }
}
