package net.eltarix.upfall.content.world.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.world.WorldBlocks;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One segment of a cloudstalk, a thin stem rooted in cloud soil and stacked segment on segment up
 * through the mist, ending in a {@link CloudbloomBlock}. A segment stands only on cloud soil or on
 * another segment, so when the soil goes the whole stalk pops off from the bottom up, bloom
 * included.
 */
public class CloudstalkBlock extends VegetationBlock {

    public static final MapCodec<CloudstalkBlock> CODEC = simpleCodec(CloudstalkBlock::new);

    /** Box units are sixteenths: a 6-wide stem over the full height. */
    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 16, 11);

    public CloudstalkBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends VegetationBlock> codec() {
        return CODEC;
    }

    /** Whether a cloudstalk can root in this block: dense cloud and the cloud blocks made from it. */
    public static boolean isCloudSoil(BlockState state) {
        // Only these three blocks count. A new soil has to be added here, and the bloom depends on
        // it only through the stalk.
        return state.is(ModBlocks.DENSE_CLOUD.get())
                || state.is(WorldBlocks.PEARLED_CLOUD.get())
                || state.is(WorldBlocks.RAINCLOUD.get());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * state.is(this) matches only this very registered block, so segments stack only on segments
     * of the same stalk.
     */
    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // The lowest segment roots in the cloud; every other one rests on the segment below.
        return state.is(this) || isCloudSoil(state);
    }
}
