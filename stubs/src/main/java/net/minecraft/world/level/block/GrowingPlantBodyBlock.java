// Plain stand-in for the host's net.minecraft.world.level.block.GrowingPlantBodyBlock.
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
import net.minecraft.world.phys.shapes.VoxelShape;

/** A body segment of a growing plant; left as the last segment it turns back into the head. */
public abstract class GrowingPlantBodyBlock extends GrowingPlantBlock implements BonemealableBlock {
    protected GrowingPlantBodyBlock(Properties properties, Direction growthDirection, VoxelShape shape, boolean scheduleFluidTicks) {
        super(properties, growthDirection, shape, scheduleFluidTicks);
    }

    @Override
    protected abstract MapCodec<? extends GrowingPlantBodyBlock> codec();

    protected BlockState updateHeadAfterConvertedFromBody(BlockState body, BlockState head) { return head; }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        if (direction == growthDirection.getOpposite() && !state.canSurvive(level, pos)) ticks.scheduleTick(pos, this, 1);
        GrowingPlantHeadBlock head = getHeadBlock();
        if (direction == growthDirection && !neighborState.is(this) && !neighborState.is(head)) {
            return updateHeadAfterConvertedFromBody(state, head.getStateForPlacement(random));
        }
        // This stub never reads scheduleFluidTicks and returns the state itself, while Minecraft
        // also schedules a water tick for plants built with that flag and then passes the result
        // through the parent updateShape.
        return state;
    }

    private BlockPos headPos(LevelReader level, BlockPos pos) {
        BlockPos cursor = pos;
        BlockState at;
        do {
            cursor = cursor.relative(growthDirection);
            at = level.getBlockState(cursor);
        } while (at.is(this));
        return at.is(getHeadBlock()) ? cursor : null;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        BlockPos head = headPos(level, pos);
        return head != null && getHeadBlock().isValidBonemealTarget(level, head, level.getBlockState(head));
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        BlockPos head = headPos(level, pos);
        if (head != null) getHeadBlock().performBonemeal(level, random, head, level.getBlockState(head));
    }
}
