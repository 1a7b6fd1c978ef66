package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.NetherVines;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The tip of a glowvine: it hangs from a ceiling (or from the vine above it) and grows downward
 * through air, leaving {@link GlowvinePlantBlock} segments behind it. It shines brighter than the
 * body.
 */
public class GlowvineBlock extends GrowingPlantHeadBlock {

    public static final MapCodec<GlowvineBlock> CODEC = simpleCodec(GlowvineBlock::new);

    /** Box units are sixteenths: an 8-wide tip hanging 9 down from the top of the block. */
    private static final VoxelShape SHAPE = Block.box(4, 7, 4, 12, 16, 12);

    /** Chance per random tick that the tip grows one block, as for weeping vines. */
    private static final double GROW_PER_TICK_PROBABILITY = 0.1;

    /**
     * The plain glowvine uses the hanging-tip box.
     */
    public GlowvineBlock(BlockBehaviour.Properties properties) {
        this(properties, SHAPE);
    }

    /** A vine tip of another shape that grows as the glowvine does. */
    protected GlowvineBlock(BlockBehaviour.Properties properties, VoxelShape shape) {
        // Grows downward and schedules no fluid ticks. The growth chance is rolled on each random
        // tick.
        super(properties, Direction.DOWN, shape, false, GROW_PER_TICK_PROBABILITY);
    }

    @Override
    protected MapCodec<? extends GrowingPlantHeadBlock> codec() {
        return CODEC;
    }

    @Override
    protected int getBlocksToGrowWhenBonemealed(RandomSource random) {
        // Bone meal adds the same random number of blocks as it does for the nether vines.
        return NetherVines.getBlocksToGrowWhenBonemealed(random);
    }

    @Override
    protected boolean canGrowInto(BlockState state) {
        // Only air of any kind counts, so the tip stops at water, mist or anything solid.
        return state.isAir();
    }

    @Override
    protected Block getBodyBlock() {
        // Each step of growth leaves this body block where the tip was.
        return ModBlocks.GLOWVINE_PLANT.get();
    }
}
