// Plain stand-in for the host's net.minecraft.world.level.StructureManager.
package net.minecraft.world.level;

public class StructureManager {
}
