/*
 * Renders Loftkin mobs by copying the values the model needs into a LoftkinRenderState each frame,
 * then picking the texture from the copied variant.
 */
package net.eltarix.upfall.content.hamlet.client;

import net.eltarix.upfall.content.hamlet.entity.Loftkin;
import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class LoftkinRenderer extends MobRenderer<Loftkin, LoftkinRenderState, LoftkinModel> {

    public LoftkinRenderer(EntityRendererProvider.Context ctx) {
        // The last argument is the shadow radius, in blocks.
        super(ctx, new LoftkinModel(ctx.bakeLayer(LoftkinModel.LAYER)), 0.45f);
    }

    @Override
    public LoftkinRenderState createRenderState() {
        return new LoftkinRenderState();
    }

    @Override
    public void extractRenderState(Loftkin entity, LoftkinRenderState state, float partialTicks) {
        // The superclass fills the common living-entity fields first. The wave animation is copied
        // so the model reads its timing from the snapshot rather than from the live entity.
        super.extractRenderState(entity, state, partialTicks);
        state.entityId = entity.getId();
        state.unhappyCounter = entity.getUnhappyCounter();
        state.onZipline = entity.getVehicle() instanceof ZiplinePulley;
        state.hasParasol = entity.hasParasol();
        state.variant = entity.getVariant();
        state.waveAnimation.copyFrom(entity.waveAnimation);
    }

    @Override
    public Identifier getTextureLocation(LoftkinRenderState state) {
        return LoftkinModel.texture(state.variant);
    }
}
