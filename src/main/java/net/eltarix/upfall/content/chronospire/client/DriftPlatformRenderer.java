/*
 * Draws the drift platform entity without any entity model of its own, using the default block
 * state of the drift plate block instead. Each frame, extraction fills one BlockModelRenderState
 * per entity from the block model resolver. Submission then hands DriftPlatformPlates.forEach the
 * pose stack and a callback that submits that same state with the extracted light and outline
 * colour.
 */
package net.eltarix.upfall.content.chronospire.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.eltarix.upfall.content.chronospire.ChronoBlocks;
import net.eltarix.upfall.content.chronospire.entity.DriftPlatform;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Renders a drift platform with the model of a {@link ChronoBlocks#DRIFT_PLATE DRIFT_PLATE},
 * submitted once for every plate of the platform. One model extraction is shared
 * between all of them.
 */
public class DriftPlatformRenderer extends EntityRenderer<DriftPlatform, DriftPlatformRenderer.State> {
    /**
     * One display context, created once and reused for every model lookup by every instance.
     */
    private static final BlockDisplayContext DISPLAY = BlockDisplayContext.create();

    private final BlockModelResolver blocks;

    public DriftPlatformRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blocks = context.getBlockModelResolver();
        // A shadow radius of zero means no shadow is drawn beneath the platform.
        this.shadowRadius = 0.0f;
    }

    public static class State extends EntityRenderState {
        /**
         * Filled during extraction and read during submission, so submit() must not run before
         * extractRenderState() has filled it for the frame.
         */
        final BlockModelRenderState plate = new BlockModelRenderState();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(DriftPlatform entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // The base extraction runs first, since it sets lightCoords and outlineColor, which
        // submit() passes on; the plate model itself is the block's default state, whatever the
        // entity's own state.
        this.blocks.update(state.plate, ChronoBlocks.DRIFT_PLATE.get().defaultBlockState(), DISPLAY);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // The callback reads poseStack at the moment it is called, so each submission lands
        // wherever forEach has moved the stack by then.
        DriftPlatformPlates.forEach(poseStack, () -> state.plate.submit(poseStack, collector, state.lightCoords,
                OverlayTexture.NO_OVERLAY, state.outlineColor));
        // The base class submission runs last, after every plate has been handed to the collector.
        super.submit(state, poseStack, collector, camera);
    }
}
