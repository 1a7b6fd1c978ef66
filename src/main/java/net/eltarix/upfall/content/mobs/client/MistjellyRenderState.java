package net.eltarix.upfall.content.mobs.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Extracted render state for the {@link Mistjelly} wanderer.
 *
 * <p>Carries only what the model needs beyond the shared {@link net.minecraft.client.renderer.entity.state.LivingEntityRenderState}
 * baseline — for this creature that is the identity used to desync waves, the aggression
 * state that speeds up the pulse, and the speed that drives the tentacle drift.
 */
public class MistjellyRenderState extends LivingEntityRenderState {
    /** Used to desync waves so a bloom never pulses in lock-step. */
    public int entityId;

    /** Whether the jelly is aggressive. */
    public boolean aggressive;

    /** Horizontal speed captured for the trailing-tentacle drift. */
    public float horizontalSpeed;
}
