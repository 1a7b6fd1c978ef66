package net.eltarix.upfall.content.reliquary.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.content.reliquary.boss.FoldWarden;
import net.eltarix.upfall.content.reliquary.boss.FoldWardenSegment;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/// Resolves the wyrm's trail segments into leader-relative transforms for the segment model.
final class FoldWyrmPass {
    /**
     * Uniform scale for fragments, applied with the same x/y flip as trail pieces.
     */
    private static final float FRAGMENT_SCALE = 0.7f;

    private FoldWyrmPass() {
    }

    /// One trail piece: its offset from the warden, heading, pitch (radians), spine length
    /// relative to its size, and the scale it draws at.
    record Piece(Vec3 offset, float yaw, float pitch, float spine, float size) {
        /// Translate to the piece's spot, turn to its heading, and flip-scale to its size.
        void transform(PoseStack poseStack) {
            poseStack.translate(offset.x, offset.y, offset.z);
            // The same 180° minus yaw turn vanilla applies to living bodies, so a piece faces its
            // heading.
            poseStack.mulPose(Axis.YP.rotationDegrees(180f - yaw));
            // Negative x and y flip model space the way vanilla's living renderer does.
            poseStack.scale(-size, -size, size);
        }
    }

    /// A fragment's tumble, driven by its age, centered at half its height.
    static void fragmentTransform(PoseStack poseStack, float ageInTicks, float height) {
        // 18° per tick is one turn about Y per second at 20 ticks per second; the X spin runs at
        // 12.6° per tick.
        float spin = ageInTicks * 18f;
        poseStack.translate(0, height / 2.0, 0);
        poseStack.mulPose(Axis.YP.rotationDegrees(spin));
        poseStack.mulPose(Axis.XP.rotationDegrees(spin * 0.7f));
        // Flip-scale to match the piece transform above.
        poseStack.scale(-FRAGMENT_SCALE, -FRAGMENT_SCALE, FRAGMENT_SCALE);
    }

    /// The trail pieces to draw this frame, only in the unfold and wyrm phases. During unfold
    /// the pieces grow in over part of the phase.
    static List<Piece> pieces(FoldWarden warden, float partialTick) {
        FoldWarden.Phase phase = warden.phase();
        if (phase != FoldWarden.Phase.UNFOLD && phase != FoldWarden.Phase.WYRM) {
            return List.of();
        }
        // grow ramps from 0 to 1 between 20% and 60% of UNFOLD_TICKS; halfway through the phase,
        // (0.5 − 0.2) / 0.4 = 0.75.
        float grow = phase == FoldWarden.Phase.UNFOLD
                ? Mth.clamp(((warden.phaseTicks() + partialTick) / FoldWarden.UNFOLD_TICKS - 0.2f) / 0.4f, 0f, 1f)
                : 1f;
        // Near-zero growth yields no pieces, which also keeps length / size from dividing by
        // almost nothing.
        if (grow <= 0.01f) {
            return List.of();
        }
        List<Piece> pieces = new ArrayList<>();
        Vec3 origin = lerp(warden.xo, warden.yo, warden.zo, warden.getX(), warden.getY(), warden.getZ(), partialTick);
        // The first segment aims at the warden's mid-height.
        Vec3 lead = origin.add(0, warden.getBbHeight() / 2, 0);
        for (FoldWardenSegment segment : warden.segments()) {
            // Visibility is a prefix: segments after a hidden one are never drawn, even if
            // visible.
            if (!warden.segmentVisible(segment.index)) {
                break; // stop at the first hidden segment
            }
            Vec3 at = lerp(segment.xo, segment.yo, segment.zo, segment.getX(), segment.getY(), segment.getZ(), partialTick);
            Vec3 spot = at.add(0, segment.size / 2, 0);
            Vec3 toLeader = lead.subtract(spot);
            double length = toLeader.length();
            // The constant converts radians to degrees; minus 90 turns an angle from +X into
            // Minecraft yaw. Coincident points fall back to the body yaw and zero pitch.
            float yaw = length < 1.0e-4 ? warden.yBodyRot : (float) (Mth.atan2(toLeader.z, toLeader.x) * 57.2957763671875) - 90f;
            float pitch = length < 1.0e-4 ? 0 : (float) -Mth.atan2(toLeader.y, toLeader.horizontalDistance());
            float size = segment.size * grow;
            // The offset is relative to the interpolated warden position. The spine is measured in
            // piece units: a distance of 2.1 at size 0.7 gives 3.0.
            pieces.add(new Piece(spot.subtract(origin), yaw, pitch, (float) (length / size), size));
            // Each segment points at the one ahead of it.
            lead = spot;
        }
        return pieces;
    }

    private static Vec3 lerp(double xo, double yo, double zo, double x, double y, double z, float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, x), Mth.lerp(partialTick, yo, y), Mth.lerp(partialTick, zo, z));
    }
}
