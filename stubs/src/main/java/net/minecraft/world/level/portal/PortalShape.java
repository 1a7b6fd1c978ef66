// Plain stand-in for the host's net.minecraft.world.level.portal.PortalShape.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PortalShape {
    private PortalShape() {}

    /** The position itself if the entity's box fits there, else the nearest free spot found by stepping up. */
    public static Vec3 findCollisionFreePosition(Vec3 pos, ServerLevel level, Entity entity, EntityDimensions dimensions) {
        // Only tries straight up, at most three blocks, then returns pos. The game searches for a
        // free spot with findFreePosition.
        for (int dy = 0; dy <= 3; dy++) {
            Vec3 at = pos.add(0, dy, 0);
            AABB box = dimensions.makeBoundingBox(at);
            if (level.noCollision(entity, box.deflate(1.0E-6))) return at;
        }
        return pos;
    }
}
