// Plain stand-in for the host's net.minecraft.world.level.levelgen.carver.CarvingContext.
package net.minecraft.world.level.levelgen.carver;

public class CarvingContext {
}
