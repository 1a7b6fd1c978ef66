package net.eltarix.upfall.content.quantum.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.eltarix.upfall.content.quantum.pedestal.PedestalBlockEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Shows the item a pedestal holds, bobbing and turning slowly above it (see {@link PedestalPoses#item}). */
public class PedestalRenderer implements BlockEntityRenderer<PedestalBlockEntity, PedestalRenderer.State> {

    private final ItemModelResolver items;

    public PedestalRenderer(BlockEntityRendererProvider.Context context) {
        this.items = context.itemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(PedestalBlockEntity pedestal, State state, float partialTick, Vec3 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay crumbling) {
        // The shared state fields are filled first; submitItem later draws with their lightCoords.
        BlockEntityRenderer.super.extractRenderState(pedestal, state, partialTick, cameraPos, crumbling);
        extractItem(items, pedestal, state, partialTick);
    }

    /** Resolves the held item's model and the display time; shared with the quantum pedestal. */
    static void extractItem(ItemModelResolver items, PedestalBlockEntity pedestal, State state, float partialTick) {
        Level level = pedestal.getLevel();
        // The block position seeds the model, so items with random variants keep theirs.
        items.updateForTopItem(state.item, pedestal.item(), ItemDisplayContext.FIXED, level, null,
                (int) pedestal.getBlockPos().asLong());
        // With a level, the time is game ticks plus the partial tick, e.g. tick 1200 at partial
        // 0.5 gives 1200.5. Without a level it is only the partial tick, so the pose hardly moves.
        state.time = (level != null ? level.getGameTime() : 0L) + partialTick;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        submitItem(state, poseStack, collector, false);
    }

    /** Draws the held item at its display pose; {@code bright} for the fast spin of a ritual. */
    static void submitItem(State state, PoseStack poseStack, SubmitNodeCollector collector, boolean bright) {
        // An empty pedestal pushes no pose and submits nothing.
        if (state.item.isEmpty()) {
            return;
        }
        // The pose is pushed and popped so the item's bob and turn do not carry over to anything
        // drawn after it, such as the quantum pedestal's ghosts.
        poseStack.pushPose();
        PedestalPoses.item(poseStack, state.time, bright);
        state.item.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }

    public static class State extends BlockEntityRenderState {
        final ItemStackRenderState item = new ItemStackRenderState();
        /** Game time in ticks, with the partial tick. */
        float time;
    }
}
