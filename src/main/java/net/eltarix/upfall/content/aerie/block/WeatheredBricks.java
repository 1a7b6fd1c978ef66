package net.eltarix.upfall.content.aerie.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bricks that crumble for good. A player stepping on one starts a short fuse; when it runs
 * out the brick falls away and lights the fuse of every weathered brick touching it, so a
 * whole patch or span goes down one brick after another. Nothing grows back.
 */
public class WeatheredBricks extends Block {

    public static final MapCodec<WeatheredBricks> CODEC = simpleCodec(WeatheredBricks::new);

    /** Ticks between the first step and the first brick falling. */
    private static final int FUSE = 10;
    /** Ticks for the crumble to pass from one brick to the next. */
    private static final int SPREAD = 3;

    public WeatheredBricks(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Only the server schedules, spectators weigh nothing, and a fuse already burning is
        // left alone so standing still does not put the fall off.
        if (!level.isClientSide() && entity instanceof Player player && !player.isSpectator()
                && !level.getBlockTicks().hasScheduledTick(pos, this)) {
            // Ten ticks is half a second at the normal 20 ticks per second.
            level.scheduleTick(pos, this, FUSE);
        }
        super.stepOn(level, pos, state, entity);
    }

    /**
     * In a straight run of ten bricks, the last falls 10 + 9 * 3 = 37 ticks after the first step.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Falls away for good, with no drop: the brick is dust.
        level.destroyBlock(pos, false);
        // The check runs after this brick is gone, so the spread never relights it. All six sides
        // count, so bricks above and below go too. The scheduled-tick check keeps a brick from
        // being queued twice when two neighbours fall.
        for (Direction side : Direction.values()) {
            BlockPos next = pos.relative(side);
            if (level.getBlockState(next).is(this) && !level.getBlockTicks().hasScheduledTick(next, this))
                level.scheduleTick(next, this, SPREAD);
        }
    }
}
