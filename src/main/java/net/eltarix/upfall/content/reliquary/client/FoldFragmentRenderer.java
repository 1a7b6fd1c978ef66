package net.eltarix.upfall.content.reliquary.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.eltarix.upfall.content.reliquary.boss.FoldFragment;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;

/// Client renderer for {@link FoldFragment}: one shell of the wyrm trail, without its spine,
/// tumbling through the air, with the warden's glow over it.
public class FoldFragmentRenderer extends EntityRenderer<FoldFragment, EntityRenderState> {
    private static final RenderType BODY = RenderTypes.entityCutout(FoldWardenRenderer.TEXTURE);
    /**
     * The eyes type draws the glow without world shading, so it shows in the dark.
     */
    private static final RenderType GLOW = RenderTypes.eyes(FoldWardenRenderer.GLOW_TEXTURE);
    /**
     * Block and sky light both at 15, so the glow pass ignores the world's light.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    private final FoldWyrmSegmentModel segmentModel;

    public FoldFragmentRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.segmentModel = new FoldWyrmSegmentModel(context.bakeLayer(FoldWyrmSegmentModel.LAYER));
        // A shard in flight casts no shadow.
        this.shadowRadius = 0;
    }

    @Override
    public EntityRenderState createRenderState() {
        // The base state holds every field this renderer reads.
        return new EntityRenderState();
    }

    /// Draws the shell with the body and full-bright glow passes, spun by the fragment's age.
    @Override
    public void submit(EntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        // Pushed and popped so the spin does not carry into what super.submit draws.
        poseStack.pushPose();
        // Age and box height come from the render state, as the entity itself is not at hand here.
        FoldWyrmPass.fragmentTransform(poseStack, state.ageInTicks, state.boundingBoxHeight);
        int light = state.lightCoords;
        // No pitch and no spine: a loose fragment is the bare shell.
        collector.submitCustomGeometry(poseStack, BODY, (pose, consumer) ->
                segmentModel.draw(pose, consumer, 0f, 0f, light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF));
        // The same shell drawn again at full light, laid over the body pass.
        collector.submitCustomGeometry(poseStack, GLOW, (pose, consumer) ->
                segmentModel.draw(pose, consumer, 0f, 0f, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF));
        poseStack.popPose();
        // Called after popPose, so name tags and other base parts use the untransformed pose.
        super.submit(state, poseStack, collector, camera);
    }
}
