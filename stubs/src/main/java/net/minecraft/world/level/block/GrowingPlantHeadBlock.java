// Plain stand-in for the host's net.minecraft.world.level.block.GrowingPlantHeadBlock.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The growing tip of a plant: it ages and grows one block further while younger than {@link #MAX_AGE}. */
public abstract class GrowingPlantHeadBlock extends GrowingPlantBlock implements BonemealableBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_25;
    public static final int MAX_AGE = 25;
    private final double growPerTickProbability;

    protected GrowingPlantHeadBlock(Properties properties, Direction growthDirection, VoxelShape shape, boolean scheduleFluidTicks,
            double growPerTickProbability) {
        super(properties, growthDirection, shape, scheduleFluidTicks);
        this.growPerTickProbability = growPerTickProbability;
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected abstract MapCodec<? extends GrowingPlantHeadBlock> codec();

    protected abstract int getBlocksToGrowWhenBonemealed(RandomSource random);

    protected abstract boolean canGrowInto(BlockState state);

    @Override
    protected abstract Block getBodyBlock();

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() { return this; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    public BlockState getStateForPlacement(RandomSource random) { return defaultBlockState().setValue(AGE, random.nextInt(MAX_AGE)); }

    public BlockState getMaxAgeState(BlockState state) { return state.setValue(AGE, MAX_AGE); }

    public boolean isMaxAge(BlockState state) { return state.getValue(AGE) == MAX_AGE; }

    protected BlockState getGrowIntoState(BlockState state, RandomSource random) { return state.cycle(AGE); }

    protected BlockState updateBodyAfterConvertedFromHead(BlockState head, BlockState body) { return body; }

    @Override
    protected boolean isRandomlyTicking(BlockState state) { return state.getValue(AGE) < MAX_AGE; }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(AGE) < MAX_AGE && random.nextDouble() < growPerTickProbability) {
            BlockPos target = pos.relative(growthDirection);
            if (canGrowInto(level.getBlockState(target))) level.setBlockAndUpdate(target, getGrowIntoState(state, random));
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        if (direction == growthDirection.getOpposite() && !state.canSurvive(level, pos)) ticks.scheduleTick(pos, this, 1);
        if (direction == growthDirection && (neighborState.is(this) || neighborState.is(getBodyBlock()))) {
            return updateBodyAfterConvertedFromHead(state, getBodyBlock().defaultBlockState());
        }
        // As in the body stub, scheduleFluidTicks goes unread here, whereas Minecraft schedules a
        // water tick for plants that set it before falling back to the parent updateShape.
        return state;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return canGrowInto(level.getBlockState(pos.relative(growthDirection)));
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        BlockPos target = pos.relative(growthDirection);
        int age = Math.min(state.getValue(AGE) + 1, MAX_AGE);
        int blocks = getBlocksToGrowWhenBonemealed(random);
        for (int i = 0; i < blocks && canGrowInto(level.getBlockState(target)); i++) {
            level.setBlockAndUpdate(target, state.setValue(AGE, age));
            target = target.relative(growthDirection);
            age = Math.min(age + 1, MAX_AGE);
        }
    }
}
