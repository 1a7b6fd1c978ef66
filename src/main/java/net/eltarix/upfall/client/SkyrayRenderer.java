package net.eltarix.upfall.client;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.entity.Skyray;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/** Client renderer for the {@link Skyray}: its model with a single texture. */
public class SkyrayRenderer extends MobRenderer<Skyray, SkyrayRenderState, SkyrayModel> {

    /**
     * The one texture is used for every skyray, whatever its state.
     */
    private static final Identifier TEXTURE = Upfall.id("textures/entity/skyray.png");

    /**
     * SkyrayModel.LAYER must be registered with the definition from createLayer before this is
     * built, or there is nothing to bake.
     */
    public SkyrayRenderer(EntityRendererProvider.Context context) {
        // A wide, soft shadow for the 1.6 block wide glider.
        super(context, new SkyrayModel(context.bakeLayer(SkyrayModel.LAYER)), 0.6f);
    }

    @Override
    public SkyrayRenderState createRenderState() {
        return new SkyrayRenderState();
    }

    @Override
    public void extractRenderState(Skyray entity, SkyrayRenderState state, float partialTick) {
        // The parent fills the shared fields, ageInTicks among them, which the model's wave runs
        // on.
        super.extractRenderState(entity, state, partialTick);
        // The id lets the model offset each skyray's wing beat.
        state.entityId = entity.getId();
    }

    @Override
    public Identifier getTextureLocation(SkyrayRenderState state) {
        return TEXTURE;
    }
}
