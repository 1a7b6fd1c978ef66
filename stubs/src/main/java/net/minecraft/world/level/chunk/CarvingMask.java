// Plain stand-in for the host's net.minecraft.world.level.chunk.CarvingMask.
package net.minecraft.world.level.chunk;

public class CarvingMask {
}
