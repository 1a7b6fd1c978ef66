/*
 * Per-frame snapshot of a Loftkin, filled by LoftkinRenderer so that the model and the texture
 * lookup read only these copied values.
 */
package net.eltarix.upfall.content.hamlet.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

public class LoftkinRenderState extends LivingEntityRenderState {

    public int entityId;
    public int unhappyCounter;
    public boolean onZipline;
    public boolean hasParasol;
    public int variant;

    public final AnimationState waveAnimation = new AnimationState();
}
