// Plain stand-in for the host's net.minecraft.world.BossEvent.
package net.minecraft.world;

public class BossEvent {
    public static class BossBarColor {
    }
    public static class BossBarOverlay {
    }
}
