// Plain stand-in for the host's net.minecraft.world.level.portal.TeleportTransition.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where and how an entity arrives after a teleport, and what happens afterwards. */
public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
        PostTeleportTransition postTeleportTransition) {
    public static final PostTeleportTransition DO_NOTHING = entity -> {};
    /**
     * Does nothing in this stub; the game adds a portal chunk ticket where the entity lands.
     */
    public static final PostTeleportTransition PLACE_PORTAL_TICKET = entity -> {};

    @FunctionalInterface
    public interface PostTeleportTransition {
        void onTransition(Entity entity);

        default PostTeleportTransition then(PostTeleportTransition next) {
            return entity -> {
                onTransition(entity);
                next.onTransition(entity);
            };
        }
    }
}
