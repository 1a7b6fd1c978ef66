// Plain stand-in for the host's net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate.
package net.minecraft.world.level.levelgen.blockpredicates;

public class BlockPredicate {
}
