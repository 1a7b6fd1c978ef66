package net.eltarix.upfall.content.quantum.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.pedestal.QuantumPedestalBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The Quantum Pedestal: its item, spinning fast and hovering higher while a ritual runs, and a
 * pulsing pale-blue ghost of a pedestal on every spot of the ring that still lacks one, so the
 * player sees where the eight offerings go.
 */
public class QuantumPedestalRenderer
        implements BlockEntityRenderer<QuantumPedestalBlockEntity, QuantumPedestalRenderer.State> {

    /**
     * A translucent entity type on the block atlas, so block model quads can be drawn with the
     * fading alpha.
     */
    private static final RenderType GHOST = RenderTypes.entityTranslucent(TextureAtlas.LOCATION_BLOCKS);

    /** Fixed, so a ghost with random model variants looks the same from frame to frame. */
    private static final long GHOST_SEED = 42L;

    private final ItemModelResolver items;

    public QuantumPedestalRenderer(BlockEntityRendererProvider.Context context) {
        this.items = context.itemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(QuantumPedestalBlockEntity pedestal, State state, float partialTick, Vec3 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay crumbling) {
        BlockEntityRenderer.super.extractRenderState(pedestal, state, partialTick, cameraPos, crumbling);
        PedestalRenderer.extractItem(items, pedestal, state, partialTick);
        // One flag drives both the fast spin of the item and the hiding of the ghosts below.
        state.bright = pedestal.active();
        // The state is reused between frames, so the ghosts are emptied first.
        state.ghosts.clear();
        state.ghostQuads.clear();
        Level level = pedestal.getLevel();
        // A running ritual has every spot filled; there is nothing to hint at.
        if (level == null || state.bright) {
            return;
        }
        BlockPos center = pedestal.getBlockPos();
        for (BlockPos spot : PedestalPoses.ghostRing(level, center)) {
            // Offsets are stored relative to the pedestal, because submit draws from the pedestal
            // block's own origin.
            state.ghosts.add(spot.subtract(center));
        }
        // With no open spot, or a level that cannot supply tints, ghostQuads stays empty and
        // submit draws no ghost, even when ghosts has entries.
        if (state.ghosts.isEmpty() || !(level instanceof BlockAndTintGetter tints)) {
            return;
        }
        // The ghost is the plain pedestal's own model, taken once for all spots.
        BlockState ghost = QuantumBlocks.PEDESTAL.get().defaultBlockState();
        List<BlockStateModelPart> parts = new ArrayList<>();
        Minecraft.getInstance().getModelManager().getBlockModelShaper().getBlockModel(ghost)
                .collectParts(tints, center, ghost, RandomSource.create(GHOST_SEED), parts);
        for (BlockStateModelPart part : parts) {
            // Quads of every culled side and the unculled ones (null side) are all taken. Each
            // ghost stands alone, so no face may be left out.
            for (Direction side : Direction.values()) {
                state.ghostQuads.addAll(part.getQuads(side));
            }
            state.ghostQuads.addAll(part.getQuads(null));
        }
        // ghostAlpha works on a 0 to 255 scale, and the vertex alpha is a fraction: 128 gives
        // about 0.5.
        state.ghostAlpha = PedestalPoses.ghostAlpha(state.time) / 255F;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        PedestalRenderer.submitItem(state, poseStack, collector, state.bright);
        if (state.ghostQuads.isEmpty()) {
            return;
        }
        // The geometry callback can run after this method returns, while the state lists are
        // cleared and refilled for the next frame. The copy and the local alpha and light keep
        // this frame's values.
        List<BakedQuad> quads = List.copyOf(state.ghostQuads);
        float alpha = state.ghostAlpha;
        int light = state.lightCoords;
        for (BlockPos offset : state.ghosts) {
            poseStack.pushPose();
            // Each ghost is moved by its own offset inside its own push and pop, so the offsets
            // never add up.
            poseStack.translate(offset.getX(), offset.getY(), offset.getZ());
            collector.submitCustomGeometry(poseStack, GHOST, (pose, consumer) -> {
                for (BakedQuad quad : quads) {
                    consumer.putBulkData(pose, quad, PedestalPoses.GHOST_RED, PedestalPoses.GHOST_GREEN,
                            PedestalPoses.GHOST_BLUE, alpha, light, OverlayTexture.NO_OVERLAY);
                }
            });
            poseStack.popPose();
        }
    }

    // The ghosts stand out on the ring, beyond the pedestal's own block.
    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(QuantumPedestalBlockEntity pedestal) {
        BlockPos center = pedestal.getBlockPos();
        // The box starts at the pedestal block and grows to enclose every corner, so culling
        // reaches out to the ring.
        AABB box = new AABB(center);
        for (BlockPos corner : QuantumPedestalBlockEntity.corners(center)) {
            box = box.minmax(new AABB(corner));
        }
        return box;
    }

    public static class State extends PedestalRenderer.State {
        boolean bright;
        /** Where ghosts go, relative to the Quantum Pedestal. */
        final List<BlockPos> ghosts = new ArrayList<>();
        final List<BakedQuad> ghostQuads = new ArrayList<>();
        float ghostAlpha;
    }
}
