package net.eltarix.upfall.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class SkyrayRenderState extends LivingEntityRenderState {
    /** The skyray's own entity id. */
    public int entityId;
}
