// Plain stand-in for the host's net.minecraft.world.level.block.grower.TreeGrower.
package net.minecraft.world.level.block.grower;

public class TreeGrower {
}
