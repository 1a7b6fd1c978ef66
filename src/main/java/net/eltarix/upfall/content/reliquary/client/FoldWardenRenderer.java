/*
 * Draws the Fold Warden from a render state. `extractRenderState` copies the phase, attack timers,
 * shutter values and trail pieces from the entity, and `submit` then works only from that state.
 * The trail pieces are built by `FoldWyrmPass.pieces` at the frame's partial tick. They are drawn
 * with `FoldWyrmSegmentModel` using the light, overlay and outline values already set on the state
 * for the main body. Culling and block light are overridden so the boss is culled by its own box
 * and stays bright.
 */
package net.eltarix.upfall.content.reliquary.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.reliquary.boss.FoldWarden;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.AABB;

/// Client renderer for {@link FoldWarden}: the main model plus a glow layer, with the wyrm
/// segment trail drawn piece by piece after the main submit.
public class FoldWardenRenderer extends MobRenderer<FoldWarden, FoldWardenRenderState, FoldWardenModel> {
    static final Identifier TEXTURE = Upfall.id("textures/entity/fold_warden.png");
    static final Identifier GLOW_TEXTURE = Upfall.id("textures/entity/fold_warden_glow.png");

    private static final RenderType BODY = RenderTypes.entityCutout(TEXTURE);
    private static final RenderType OUTLINE = RenderTypes.outline(TEXTURE);
    private static final RenderType GLOW = RenderTypes.eyes(GLOW_TEXTURE);
    private static final int FULL_BRIGHT = 0xF000F0;

    private final FoldWyrmSegmentModel segmentModel;

    public FoldWardenRenderer(EntityRendererProvider.Context context) {
        // The trailing 0 is the shadow radius passed to `MobRenderer`, so the warden casts no
        // shadow.
        super(context, new FoldWardenModel(context.bakeLayer(FoldWardenModel.LAYER)), 0);
        // This bakes a second layer, so `FoldWyrmSegmentModel.LAYER` must be registered alongside
        // the main model's layer before this constructor runs.
        this.segmentModel = new FoldWyrmSegmentModel(context.bakeLayer(FoldWyrmSegmentModel.LAYER));
        // `EyesLayer` only redraws the main model with `GLOW`. The trail segments get their own
        // glow pass in `submit`.
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return GLOW;
            }
        });
    }

    @Override
    public FoldWardenRenderState createRenderState() {
        return new FoldWardenRenderState();
    }

    @Override
    public void extractRenderState(FoldWarden entity, FoldWardenRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.preview = !(entity.level() instanceof ClientLevel);
        state.entityId = entity.getId();
        state.phase = entity.phase();
        state.phaseTicks = entity.phaseTicks();
        state.attack = entity.attack();
        state.attackTicks = entity.attackTicks();
        state.shutterO = entity.shutterO;
        state.shutter = entity.shutter;
        // The pieces are computed here, at the interpolated tick, so `submit` never reads the
        // entity. The list is empty outside the `UNFOLD` and `WYRM` phases, and `submit` then
        // skips all trail drawing.
        state.pieces = FoldWyrmPass.pieces(entity, partialTicks);
    }

    /// Draws each trail piece with the body, optional outline, and full-bright glow passes.
    @Override
    public void submit(FoldWardenRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        // The main model and its layers are submitted first, with the pose stack at the warden's
        // position. This is why each piece stores its offset from the warden's interpolated
        // origin.
        super.submit(state, poseStack, collector, camera);
        List<FoldWyrmPass.Piece> pieces = state.pieces;
        if (pieces.isEmpty()) return;
        int light = state.lightCoords;
        // Progress 0 means no white flash, but the hurt tint still comes from the state, so
        // segments redden together with the body.
        int overlay = LivingEntityRenderer.getOverlayCoords(state, 0);
        // An outline colour of 0 means no outline was requested, and the outline pass below is
        // skipped.
        int outline = state.outlineColor;
        for (FoldWyrmPass.Piece piece : pieces) {
            // The pose is pushed and popped around each piece because every offset is relative to
            // the warden, not to the previous piece.
            poseStack.pushPose();
            piece.transform(poseStack);
            // `draw` sets pitch and spine on the shared segment parts inside each callback. Each
            // submitted geometry therefore poses the model for its own piece when it is drawn.
            collector.submitCustomGeometry(poseStack, BODY, (pose, consumer) ->
                    segmentModel.draw(pose, consumer, piece.pitch(), piece.spine(), light, overlay, 0xFFFFFFFF));
            if (outline != 0) {
                collector.submitCustomGeometry(poseStack, OUTLINE, (pose, consumer) ->
                        segmentModel.draw(pose, consumer, piece.pitch(), piece.spine(), light, overlay, outline));
            }
            // The glow pass uses `FULL_BRIGHT` and `NO_OVERLAY`, so the glow texture ignores world
            // light and the hurt tint.
            collector.submitCustomGeometry(poseStack, GLOW, (pose, consumer) ->
                    segmentModel.draw(pose, consumer, piece.pitch(), piece.spine(), FULL_BRIGHT,
                            OverlayTexture.NO_OVERLAY, 0xFFFFFFFF));
            poseStack.popPose();
        }
    }

    @Override
    protected float getFlipDegrees() {
        return 0; // no death roll-over
    }

    /**
     * For example, a block light of 3 is raised to 10, while 14 stays 14.
     */
    @Override
    protected int getBlockLightLevel(FoldWarden entity, BlockPos pos) {
        // Never drawn darker than block light 10.
        return Math.max(10, super.getBlockLightLevel(entity, pos));
    }

    @Override
    protected AABB getBoundingBoxForCulling(FoldWarden entity) {
        // The entity supplies its own culling box instead of the default one.
        return entity.cullingBox();
    }

    @Override
    public Identifier getTextureLocation(FoldWardenRenderState state) {
        return TEXTURE;
    }
}
