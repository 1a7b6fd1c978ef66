// Plain stand-in for the host's net.minecraft.world.level.CardinalLighting.
package net.minecraft.world.level;

public class CardinalLighting {
    public static class Type {
    }
}
