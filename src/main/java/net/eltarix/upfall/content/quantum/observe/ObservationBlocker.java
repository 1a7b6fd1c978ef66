package net.eltarix.upfall.content.quantum.observe;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Implemented by blocks that decide for themselves whether they block the line of sight used by
 * {@link QuantumObservation}, instead of relying on whether they render solid.
 */
public interface ObservationBlocker {

    /** Whether this block occludes line of sight in this state. */
    boolean blocksObservation(BlockState state);
}
