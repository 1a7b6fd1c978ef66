/*
 * Static pass-through getters for a client Camera, each returning the camera's own value unchanged
 * so callers read its position, block position, pitch and followed entity through one place.
 */
package net.eltarix.upfall.compat.mc.client;

import net.minecraft.client.Camera;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Typed accessors for a {@link Camera}'s state. */
public final class McCamera {

    private McCamera() {}

    public static Vec3 position(Camera camera) {
        return camera.position();
    }

    public static BlockPos blockPosition(Camera camera) {
        return camera.blockPosition();
    }

    public static float xRot(Camera camera) {
        return camera.xRot();
    }

    public static Entity entity(Camera camera) {
        return camera.entity();
    }
}
