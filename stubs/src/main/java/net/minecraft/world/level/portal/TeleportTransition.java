// Plain stand-in for the host's net.minecraft.world.level.portal.TeleportTransition.
package net.minecraft.world.level.portal;

public class TeleportTransition {
    public static class PostTeleportTransition {
    }
}
