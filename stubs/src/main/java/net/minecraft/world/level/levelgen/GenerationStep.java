// Plain stand-in for the host's net.minecraft.world.level.levelgen.GenerationStep.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public static class Decoration {
    }
}
