package net.eltarix.upfall.content.mobs.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** Extracted render state for the {@link Skygrazer} herd animal. */
public class SkygrazerRenderState extends LivingEntityRenderState {
    /** Used to desync animations so a herd never moves in lock-step. */
    public int entityId;
}
