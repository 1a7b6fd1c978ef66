package net.eltarix.upfall.content.hamlet.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;

/**
 * Draws the zipline pulley hanging from the line, turned along it, with its wheel rolled by how
 * far the pulley has come along the cable.
 */
public class ZiplinePulleyRenderer extends EntityRenderer<ZiplinePulley, ZiplinePulleyRenderer.State> {

    private static final RenderType BODY = RenderTypes.entityCutout(ZiplinePulleyModelParts.TEXTURE);

    private final ModelPart root;
    private final ModelPart wheel;
    /** Reused pose stack whose top pose is set to the submitted pose on each draw. */
    private final PoseStack scratch = new PoseStack();

    public ZiplinePulleyRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.root = context.bakeLayer(ZiplinePulleyModelParts.LAYER);
        // The name must match the wheel part in ZiplinePulleyModelParts.LAYER.
        this.wheel = this.root.getChild("wheel");
        // The pulley hangs in the air; the rider's own shadow is enough.
        this.shadowRadius = 0.0f;
    }

    public static class State extends EntityRenderState {
        /** The pulley's heading, in degrees of yaw: it faces along the line toward the far post. */
        float yRot;
        /** The wheel's turn about its axle, from ZiplinePulleyModelParts#wheelAngle. */
        float wheelAngle;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ZiplinePulley pulley, State state, float partialTick) {
        super.extractRenderState(pulley, state, partialTick);
        state.yRot = pulley.getYRot();
        // The distance run along the cable, carried on by the current speed between ticks so the
        // wheel turns smoothly, and never past either end of the line.
        double travelled = Mth.clamp(pulley.getProgress() + pulley.getSpeed() * partialTick, 0.0, pulley.getLength());
        state.wheelAngle = ZiplinePulleyModelParts.wheelAngle(travelled);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Push and pop keep the turn and the flip from reaching the caller's stack.
        poseStack.pushPose();
        // Model +Z is the direction of travel; turning by -yaw brings it onto the pulley's heading.
        poseStack.mulPose(Axis.YP.rotationDegrees(-state.yRot));
        // Flip the model the usual way, so its +Y runs down and the plates and strap hang below
        // the wheel, which sits on the line at the pulley's position.
        poseStack.scale(-1.0f, -1.0f, 1.0f);
        float angle = state.wheelAngle;
        // The callback captures these two values rather than the state.
        int light = state.lightCoords;
        collector.submitCustomGeometry(poseStack, BODY, (pose, consumer) -> {
            // The wheel is posed when drawn, since one model serves every pulley.
            wheel.xRot = angle;
            // Scratch is only ever set, never pushed or popped. Its single pose takes the
            // submitted pose so that ModelPart.render, which needs a PoseStack, draws in place.
            scratch.last().set(pose);
            root.render(scratch, consumer, light, OverlayTexture.NO_OVERLAY);
        });
        // Popped before super.submit, so the name tag is drawn without the pulley's turn and flip.
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
