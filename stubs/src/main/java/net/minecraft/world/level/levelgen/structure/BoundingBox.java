// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.BoundingBox.
package net.minecraft.world.level.levelgen.structure;

public class BoundingBox {
}
