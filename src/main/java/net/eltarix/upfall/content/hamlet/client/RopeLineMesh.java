package net.eltarix.upfall.content.hamlet.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.ToIntFunction;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.hamlet.block.AbstractRopeAnchorBlock;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlockEntity;
import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.eltarix.upfall.content.hamlet.rope.RopeLines;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Vertex math for the rope line: each span is drawn as two crossed ribbons along its
 * sagging curve, so it has width seen from every direction, and each segment is lit
 * at its own midpoint.
 */
final class RopeLineMesh {

    static final Identifier TEXTURE = Upfall.id("textures/entity/rope_line.png");

    /** Curve samples per half-line. */
    private static final int SEGMENTS = 12;

    private RopeLineMesh() {}

    /**
     * Each ribbon extends this far on both sides of the curve, giving a full width of 0.15 blocks
     * for ziplines and 0.11 for rope.
     */
    static float width(boolean zipline) {
        return zipline ? 0.075f : 0.055f;
    }

    /**
     * Where the line meets the other cell: the anchor block's attach point when that cell
     * is loaded, an estimated point when it is not. Null when the loaded cell holds no
     * anchor, so the line is not drawn.
     */
    static @Nullable Vec3 otherEnd(Level level, BlockPos other, boolean zipline) {
        if (level.isLoaded(other)) {
            BlockState state = level.getBlockState(other);
            return state.getBlock() instanceof AbstractRopeAnchorBlock anchor
                    ? anchor.attachPoint(other, state) : null;
        }
        // An unloaded cell cannot be checked, so the end is estimated as the pulley attach point
        // for ziplines and the cell centre for rope.
        return zipline ? ZiplinePulley.attach(other) : Vec3.atCenterOf(other);
    }

    /**
     * One half of the line - the curve from {@code from} to its midpoint towards
     * {@code to}, positioned relative to {@code origin}.
     */
    static void drawHalf(PoseStack.Pose pose, VertexConsumer buffer, ToIntFunction<BlockPos> lightAt,
                         BlockPos origin, Vec3 from, Vec3 to, double sag, float width) {
        Vec3 base = Vec3.atLowerCornerOf(origin);
        Vec3 previous = RopeLines.point(from, to, sag, 0.0);
        float v = 0f;

        for (int i = 1; i <= SEGMENTS; i++) {
            // t runs from 0 to 0.5 only, in steps of 1/24; the anchor at the other end draws the
            // other half.
            Vec3 next = RopeLines.point(from, to, sag, 0.5 * i / SEGMENTS);
            Vec3 cord = next.subtract(previous);
            double length = cord.length();
            // A degenerate segment is skipped without advancing previous or v.
            if (length < 1e-4) {
                continue;
            }
            Vec3 dir = cord.scale(1.0 / length);
            // This is the horizontal perpendicular. It vanishes for a vertical segment, hence the
            // x-axis fallback.
            Vec3 side = dir.cross(new Vec3(0, 1, 0));
            side = side.lengthSqr() < 1e-4 ? new Vec3(1, 0, 0) : side.normalize();
            // The second ribbon is perpendicular to both dir and side, so the two cross at right
            // angles.
            Vec3 up = side.cross(dir).normalize();

            int light = lightAt.applyAsInt(BlockPos.containing(previous.add(next).scale(0.5)));
            // V grows with arc length, so the texture repeats once per block of rope.
            float v1 = v + (float) length;

            // Vertices are relative to the origin block's corner, since the pose is in
            // block-entity space.
            ribbon(buffer, pose, previous.subtract(base), next.subtract(base), side.scale(width), v, v1, light);
            ribbon(buffer, pose, previous.subtract(base), next.subtract(base), up.scale(width), v, v1, light);

            v = v1;
            previous = next;
        }
    }

    private static void ribbon(VertexConsumer buffer, PoseStack.Pose pose, Vec3 a, Vec3 b, Vec3 half,
                               float v0, float v1, int light) {
        vertex(buffer, pose, a.subtract(half), 0f, v0, light);
        vertex(buffer, pose, a.add(half), 1f, v0, light);
        vertex(buffer, pose, b.add(half), 1f, v1, light);
        vertex(buffer, pose, b.subtract(half), 0f, v1, light);
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, Vec3 pos, float u, float v, int light) {
        // Every vertex uses an upward normal, so lighting does not depend on ribbon orientation.
        buffer.addVertex(pose, (float) pos.x, (float) pos.y, (float) pos.z)
                .setColor(-1)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0f, 1f, 0f);
    }

    /**
     * Culling bounds: the anchor's own cell grown to include the middle of each linked
     * span, with room for the sag.
     */
    static AABB renderBox(RopeAnchorBlockEntity anchor) {
        AABB box = new AABB(anchor.getBlockPos());
        Level level = anchor.getLevel();
        // Without a level, the box is only the anchor's own cell.
        if (level == null) {
            return box;
        }
        Vec3 from = Vec3.atCenterOf(anchor.getBlockPos());
        for (BlockPos other : anchor.links()) {
            Vec3 middle = from.add(Vec3.atCenterOf(other)).scale(0.5);
            // The box is built from cell centres, not attach points. It grows 2 blocks vertically
            // to cover the sag and 0.5 horizontally.
            box = box.minmax(new AABB(middle, middle).inflate(0.5, 2.0, 0.5));
        }
        return box;
    }
}
