/*
 * Draws the satellite mob. Each frame the entity's id and mode are copied into a
 * FoldSatelliteRenderState, which the model reads to pick its spin speed and bob, and a glow
 * texture is drawn on top through an eyes layer.
 */
package net.eltarix.upfall.content.reliquary.client;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.reliquary.boss.FoldSatellite;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class FoldSatelliteRenderer
        extends MobRenderer<FoldSatellite, FoldSatelliteRenderState, FoldSatelliteModel> {

    private static final Identifier TEXTURE =
            Upfall.id("textures/entity/fold_satellite.png");

    private static final RenderType GLOW =
            RenderTypes.eyes(Upfall.id("textures/entity/fold_satellite_glow.png"));

    public FoldSatelliteRenderer(EntityRendererProvider.Context context) {
        // A shadow radius of 0 gives the satellite no ground shadow.
        super(context, new FoldSatelliteModel(context.bakeLayer(FoldSatelliteModel.LAYER)), 0F);
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return GLOW;
            }
        });
    }

    @Override
    public FoldSatelliteRenderState createRenderState() {
        return new FoldSatelliteRenderState();
    }

    @Override
    public void extractRenderState(FoldSatellite entity, FoldSatelliteRenderState state, float partialTick) {
        // The super call fills the age and other shared fields the model's spin uses, so it must
        // run first.
        super.extractRenderState(entity, state, partialTick);
        state.entityId = entity.getId();
        state.mode = entity.mode();
    }

    @Override
    protected float getFlipDegrees() {
        // Returning 0 keeps a dying satellite upright instead of tipping it onto its side.
        return 0F;
    }

    @Override
    public Identifier getTextureLocation(FoldSatelliteRenderState state) {
        return TEXTURE;
    }
}
