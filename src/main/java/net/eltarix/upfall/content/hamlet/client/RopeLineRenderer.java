/*
 * Renders every rope line attached to one anchor block entity. Extraction turns the anchor's links
 * into Line records, and submit emits their geometry. A link is skipped when its far cell is
 * loaded but holds no anchor. drawHalf in RopeLineMesh stops each span at its midpoint, so a full
 * line shows only when the anchor at the other end draws its own half too. The bounding box and
 * the off-screen flag let lines draw while the anchor's own cell is out of view.
 */
package net.eltarix.upfall.content.hamlet.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import net.eltarix.upfall.content.hamlet.block.AbstractRopeAnchorBlock;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlockEntity;
import net.eltarix.upfall.content.hamlet.rope.RopeLines;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws every line linked to one rope anchor - one renderer per anchor, not per line.
 * Each anchor draws its own half of each line.
 */
public class RopeLineRenderer implements BlockEntityRenderer<RopeAnchorBlockEntity, RopeLineRenderer.State> {

    public RopeLineRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(RopeAnchorBlockEntity anchor, State state, float ticks,
                                   Vec3 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay crumbling) {
        BlockEntityRenderer.super.extractRenderState(anchor, state, ticks, cameraPos, crumbling);
        // Render states are reused between frames, so the list and level are cleared first. An
        // early return then leaves level null, and submit draws nothing.
        state.lines.clear();
        state.level = null;

        Level level = anchor.getLevel();
        BlockState blockState = anchor.getBlockState();
        if (level == null || anchor.links().isEmpty()
                || !(blockState.getBlock() instanceof AbstractRopeAnchorBlock def)) {
            return;
        }

        boolean zipline = def.isZipline();
        BlockPos origin = anchor.getBlockPos();
        // Every line from this anchor starts at the same attach point.
        Vec3 from = def.attachPoint(origin, blockState);
        for (BlockPos other : anchor.links()) {
            Vec3 to = RopeLineMesh.otherEnd(level, other, zipline);
            if (to == null) {
                continue;
            }
            // Sag depends on both end points and on whether the anchor is a zipline, while the
            // width depends only on the zipline flag.
            state.lines.add(new Line(from, to, RopeLines.sag(from, to, zipline), RopeLineMesh.width(zipline)));
        }
        state.level = level;
        state.origin = origin;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        Level level = state.level;
        if (level == null || state.lines.isEmpty()) {
            return;
        }
        // drawHalf looks up light for each segment at that segment's midpoint, so a line running
        // from a lit area into shadow darkens along its length.
        ToIntFunction<BlockPos> lightAt = pos -> LevelRenderer.getLightCoords(level, pos);
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(RopeLineMesh.TEXTURE), (pose, buffer) -> {
            for (Line line : state.lines) {
                RopeLineMesh.drawHalf(pose, buffer, lightAt, state.origin, line.from(), line.to(), line.sag(),
                        line.width());
            }
        });
    }

    // Lines reach well outside the anchor's own cell.
    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public int getViewDistance() {
        // Anchors farther than 192 blocks from the camera are not drawn.
        return 192;
    }

    @Override
    public AABB getRenderBoundingBox(RopeAnchorBlockEntity anchor) {
        return RopeLineMesh.renderBox(anchor);
    }

    public static class State extends BlockEntityRenderState {

        /**
         * origin is read only when level is non-null, and both are set together at the end of
         * extraction.
         */
        final List<Line> lines = new ArrayList<>();
        @Nullable Level level;
        BlockPos origin = BlockPos.ZERO;
    }

    record Line(Vec3 from, Vec3 to, double sag, float width) {}
}
