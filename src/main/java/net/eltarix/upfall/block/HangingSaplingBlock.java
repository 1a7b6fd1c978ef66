package net.eltarix.upfall.block;

import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A sapling that hangs from the underside of a sky-plantable block, as the upside-down Gildroot
 * does. It grows like any sapling; its tree hangs from the block above it.
 */
public class HangingSaplingBlock extends SaplingBlock {

    /** Box units are sixteenths: the vanilla sapling box, hung from the top of the block. */
    private static final VoxelShape SHAPE = Block.box(2, 4, 2, 14, 16, 14);

    public HangingSaplingBlock(TreeGrower treeGrower, BlockBehaviour.Properties properties) {
        super(treeGrower, properties);
    }

    /** As the sapling's own tick, but the light that counts is below it, where the tree hangs. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getMaxLocalRawBrightness(pos.below()) >= 9 && random.nextInt(7) == 0)
            advanceTree(level, pos, state, random);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The block holding the sapling is the one above, not the one below.
        BlockPos above = pos.above();
        return mayPlaceOn(level.getBlockState(above), level, above);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(ModTags.Blocks.SKY_PLANTABLE);
    }
}
