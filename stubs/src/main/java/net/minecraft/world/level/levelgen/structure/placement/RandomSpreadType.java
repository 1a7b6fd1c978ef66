// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType.
package net.minecraft.world.level.levelgen.structure.placement;

public class RandomSpreadType {
}
