// Plain stand-in for the host's net.minecraft.world.level.block.TintedParticleLeavesBlock.
package net.minecraft.world.level.block;

public class TintedParticleLeavesBlock {
}
