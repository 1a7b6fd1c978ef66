package net.eltarix.upfall.content.machines.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.core.Direction;

import org.joml.Quaternionf;

/** Pose math for the clockwork renderers: the spinning cog and the rewinder's floating item. */
final class ClockworkPoses {

    private ClockworkPoses() {
    }

    /** Turns 9 degrees per tick while active, interpolated between ticks; 0 when inactive. */
    static float gearAngle(boolean active, long gameTime, float partialTick) {
        // At 9 degrees per tick a full turn takes 40 ticks; the value grows unbounded with game
        // time.
        return active ? (gameTime + partialTick) * 9f : 0f;
    }

    /** Spins {@code poseStack} about the block center, turning +Y onto the block's facing. */
    static void gear(PoseStack poseStack, Direction facing, float angle) {
        poseStack.translate(0.5, 0.5, 0.5);
        // Rotates +Y onto the facing so the cog's axis points out of the block face; it runs
        // between the two translations so all turning happens about the center.
        poseStack.mulPose(new Quaternionf().rotationTo(0, 1, 0,
                facing.getStepX(), facing.getStepY(), facing.getStepZ()));
        poseStack.mulPose(Axis.YP.rotationDegrees(angle));
        poseStack.translate(-0.5, -0.5, -0.5);
    }

    /** Places the rewinder's item above the block with a gentle bob and a slow turn, scaled down to 70%. */
    static void rewinderItem(PoseStack poseStack, float time) {
        // Bobs 0.04 blocks up and down around a height of 1.15.
        poseStack.translate(0.5, 1.15 + Math.sin(time * 0.08) * 0.04, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(-time * 3f));
        poseStack.scale(0.7f, 0.7f, 0.7f);
    }
}
