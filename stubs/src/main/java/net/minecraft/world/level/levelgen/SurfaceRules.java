// Plain stand-in for the host's net.minecraft.world.level.levelgen.SurfaceRules.
package net.minecraft.world.level.levelgen;

public class SurfaceRules {
    public static class RuleSource {
    }
}
