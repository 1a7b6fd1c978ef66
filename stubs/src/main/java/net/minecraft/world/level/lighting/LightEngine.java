// Plain stand-in for the host's net.minecraft.world.level.lighting.LightEngine.
package net.minecraft.world.level.lighting;

public class LightEngine {
}
