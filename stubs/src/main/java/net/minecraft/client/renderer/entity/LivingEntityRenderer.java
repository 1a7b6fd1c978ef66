// Plain stand-in for the host's net.minecraft.client.renderer.entity.LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState,
        M extends EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    /**
     * Added but never run in this stub; Minecraft's submit draws each layer after the model.
     */
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.xRot = entity.getXRot();
        // Not interpolated or wrapped to -180..180 here, as Minecraft does.
        state.yRot = entity.yHeadRot - entity.yBodyRot;
        state.isBaby = entity.isBaby();
        state.hasRedOverlay = entity.hurtTime > 0 || entity.deathTime > 0;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    protected void scale(S state, PoseStack poseStack) {
    }

    protected float getFlipDegrees() {
        return 90F;
    }

    /** White flash progress in u (0..15) and the red hurt tint in v (3 tinted, 10 plain), packed as u | v << 16. */
    public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlayProgress) {
        int u = (int) (whiteOverlayProgress * 15F);
        int v = state.hasRedOverlay ? 3 : 10;
        return u | v << 16;
    }

    /** Nothing is drawn: the pose is set up and the model posed from the state, as drawing would. */
    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        scale(state, poseStack);
        model.setupAnim(state);
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
