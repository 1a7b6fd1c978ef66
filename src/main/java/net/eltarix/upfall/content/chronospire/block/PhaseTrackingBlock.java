package net.eltarix.upfall.content.chronospire.block;

import net.eltarix.upfall.content.chronospire.ChronoClock;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * <p>Base for blocks whose state follows the clock. Each block computes the delay until its
 * state can next change and schedules a tick for then, capped at
 * {@link #MAX_CHECK_INTERVAL} ticks.</p>
 */
public abstract class PhaseTrackingBlock extends Block {

    public static final EnumProperty<ChronoPhase> PHASE = EnumProperty.create("phase", ChronoPhase.class);

    /**
     * Longest delay, in ticks, between two checks of the clock.
     */
    public static final int MAX_CHECK_INTERVAL = 60;

    protected PhaseTrackingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** The state this block should be showing at {@code time}. */
    public abstract BlockState stateAt(BlockState current, long time);

    /**
     * Ticks from {@code time} until this block's state derivation can first change. Default:
     * plain phase boundaries. State-dependent blocks override.
     */
    protected int ticksUntilChange(BlockState state, long time) {
        return ChronoClock.ticksUntilNextPhase(time);
    }

    /**
     * The delay until the next check, clamped between 1 and {@link #MAX_CHECK_INTERVAL}.
     */
    public int nextCheckDelay(BlockState state, long time) {
        // Clamping to at least 1 stops a zero or negative delay. The cap of 60 means a clock jump
        // is noticed within 60 ticks.
        return Mth.clamp(ticksUntilChange(state, time), 1, MAX_CHECK_INTERVAL);
    }

    /** Placement reads the clock, never the block's default. */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placement reads the clock so that a new block shows the right state at once, instead of
        // DAWN until its first tick.
        return stateAt(defaultBlockState(), ChronoClock.time(context.getLevel()));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState previous, boolean moving) {
        // Only a fresh placement starts the tick chain. A state change of this same block would
        // otherwise schedule a second chain.
        if (!previous.is(this)) level.scheduleTick(pos, this, 1);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        long time = ChronoClock.time(level);
        BlockState newState = stateAt(state, time);
        // Block states are shared instances, so a reference comparison is enough to detect a
        // change.
        if (newState != state) {
            level.setBlock(pos, newState, Block.UPDATE_CLIENTS);
            // The hook gets the new state, so subclasses react to what the block has become.
            onPhaseChange(newState, level, pos);
        }
        // The next delay is taken from the new state, since for example a stone that just turned
        // SOLID next waits for its fade point.
        level.scheduleTick(pos, this, nextCheckDelay(newState, time));
    }

    /** Hook for blocks that react to their state having changed. */
    protected void onPhaseChange(BlockState newState, ServerLevel level, BlockPos pos) {
    }
}
