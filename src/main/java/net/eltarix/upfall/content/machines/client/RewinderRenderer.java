/*
 * Renders the item a Rewinder block entity holds, in two steps called in order: extractRenderState
 * copies the item's resolved model and a fractional game time into a State, then submit draws that
 * item under the pose ClockworkPoses.rewinderItem computes from that time.
 */
package net.eltarix.upfall.content.machines.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.eltarix.upfall.content.machines.block.entity.RewinderBlockEntity;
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

/**
 * Draws the item the Rewinder holds, floating over its top with a gentle bob and a slow turn
 * (see {@link ClockworkPoses#rewinderItem}).
 */
public class RewinderRenderer implements BlockEntityRenderer<RewinderBlockEntity, RewinderRenderer.State> {

    /**
     * Turns item stacks into renderable models; it is kept from the context so each extract can
     * refresh the State's item.
     */
    private final ItemModelResolver items;

    public RewinderRenderer(BlockEntityRendererProvider.Context context) {
        this.items = context.itemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(RewinderBlockEntity rewinder, State state, float partialTick, Vec3 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay crumbling) {
        // Fills the base render state first, including the lightCoords that submit later passes to
        // the item.
        BlockEntityRenderer.super.extractRenderState(rewinder, state, partialTick, cameraPos, crumbling);
        Level level = rewinder.getLevel();
        // The block position seeds the model, so items with random variants keep theirs.
        items.updateForTopItem(state.item, rewinder.stack(), ItemDisplayContext.FIXED, level, null,
                (int) rewinder.getBlockPos().asLong());
        // Adding partialTick keeps the motion smooth between ticks: game time 100 with partialTick
        // 0.25 gives 100.25. With no level the time counts from 0.
        state.time = (level != null ? level.getGameTime() : 0L) + partialTick;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // An empty stack draws nothing and leaves the pose stack untouched.
        if (state.item.isEmpty()) {
            return;
        }
        // Push and pop keep the item's transform local, so the stack is restored for whatever
        // renders next.
        poseStack.pushPose();
        ClockworkPoses.rewinderItem(poseStack, state.time);
        state.item.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }

    public static class State extends BlockEntityRenderState {
        final ItemStackRenderState item = new ItemStackRenderState();
        /** Game time in ticks, with the partial tick. */
        float time;
    }
}
