package net.eltarix.upfall.content.machines.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.eltarix.upfall.content.machines.block.HasteningGearBlock;
import net.eltarix.upfall.content.machines.block.entity.HasteningGearBlockEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws the Hastening Gear's cog (the standalone model from {@link ClockworkClientModule#cog()})
 * over the block's plate, facing out of the block's {@link HasteningGearBlock#FACING} side and
 * turning while the gear is {@link HasteningGearBlock#ACTIVE active}.
 */
public class HasteningGearRenderer implements BlockEntityRenderer<HasteningGearBlockEntity, HasteningGearRenderer.State> {

    /**
     * The context is not used. The constructor only has to fit the renderer provider.
     */
    public HasteningGearRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(HasteningGearBlockEntity gear, State state, float partialTick, Vec3 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay crumbling) {
        // super fills the shared fields, among them lightCoords, which submit() reads for the cog.
        BlockEntityRenderer.super.extractRenderState(gear, state, partialTick, cameraPos, crumbling);
        BlockState blockState = gear.getBlockState();
        state.facing = blockState.getValue(HasteningGearBlock.FACING);
        Level level = gear.getLevel();
        // A block entity not yet in a level has no game time, so the angle is worked out from 0.
        long gameTime = level != null ? level.getGameTime() : 0L;
        // A still cog when idle; otherwise the angle runs on with game time.
        state.angle = ClockworkPoses.gearAngle(blockState.getValue(HasteningGearBlock.ACTIVE), gameTime, partialTick);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        BlockStateModelPart cog = ClockworkClientModule.cog();
        // If the cog model is not available, only the plate from the block model is drawn.
        if (cog == null) {
            return;
        }
        // The push and pop keep the cog's turn and facing out of whatever is drawn after it.
        poseStack.pushPose();
        ClockworkPoses.gear(poseStack, state.facing, state.angle);
        int light = state.lightCoords;
        // Each group of faces goes out with the render type its quads ask for.
        quadsByType(cog).forEach((type, quads) -> collector.submitCustomGeometry(poseStack, type, (pose, consumer) -> {
            for (BakedQuad quad : quads) {
                // A white tint at full alpha draws the quads in their own colours, lit by the
                // block's light.
                consumer.putBulkData(pose, quad, 1.0F, 1.0F, 1.0F, 1.0F, light, OverlayTexture.NO_OVERLAY);
            }
        }));
        poseStack.popPose();
    }

    /** All faces of a model part, culled or not, grouped by the render type they draw with. */
    static Map<RenderType, List<BakedQuad>> quadsByType(BlockStateModelPart part) {
        // The LinkedHashMap keeps render types in the order first seen, so the draw order stays
        // the same from frame to frame.
        Map<RenderType, List<BakedQuad>> byType = new LinkedHashMap<>();
        // Faces tied to a side are gathered for all six sides. The cog stands free over the plate,
        // so none of them is culled.
        for (Direction side : Direction.values()) {
            for (BakedQuad quad : part.getQuads(side)) {
                byType.computeIfAbsent(quad.materialInfo().itemRenderType(), t -> new ArrayList<>()).add(quad);
            }
        }
        // The null side holds the faces tied to no side. They go into the same groups.
        for (BakedQuad quad : part.getQuads(null)) {
            byType.computeIfAbsent(quad.materialInfo().itemRenderType(), t -> new ArrayList<>()).add(quad);
        }
        return byType;
    }

    public static class State extends BlockEntityRenderState {
        /**
         * The cog faces UP until extractRenderState reads the real facing.
         */
        Direction facing = Direction.UP;
        /** Degrees the cog has turned about its axis. */
        float angle;
    }
}
