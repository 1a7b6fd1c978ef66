package net.eltarix.upfall.content.mobs.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** Extracted render state for the {@link Duskwing} flitter. */
public class DuskwingRenderState extends LivingEntityRenderState {
    /** Used to desync animations so a flock never moves in lock-step. */
    public int entityId;

    /** Whether the duskwing is currently diving. */
    public boolean diving;

    /** Vertical motion captured from the entity's velocity. */
    public float rise;
}
