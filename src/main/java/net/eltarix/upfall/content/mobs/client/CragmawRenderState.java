package net.eltarix.upfall.content.mobs.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** Extracted render state for the {@link Cragmaw} ground predator. */
public class CragmawRenderState extends LivingEntityRenderState {
    /** Whether the cragmaw is currently aggressive. */
    public boolean aggressive;

    /** Attack swing progress captured for the melee animation. */
    public float attackAnim;
}
