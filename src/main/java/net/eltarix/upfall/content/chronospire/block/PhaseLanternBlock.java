/*
 * Keeps a lantern's phase state in step with the clock. The inherited tick reads the clock, passes
 * it to stateAt, and schedules the next check. Placement also goes through stateAt, so the DAWN
 * default is only a starting value.
 */
package net.eltarix.upfall.content.chronospire.block;

import net.eltarix.upfall.content.chronospire.ChronoClock;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * <p>A lantern whose {@code phase} state follows the clock's current phase.</p>
 */
public class PhaseLanternBlock extends PhaseTrackingBlock {

    public PhaseLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(PHASE, ChronoPhase.DAWN));
    }

    @Override
    public BlockState stateAt(BlockState current, long time) {
        // Only PHASE is replaced. The lantern keeps the default ticksUntilChange, so the next
        // check lands on the phase boundary, clamped to between 1 and 60 ticks.
        return current.setValue(PHASE, ChronoClock.phaseAt(time));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PHASE);
    }
}
