// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.BlockPredicateFilter.
package net.minecraft.world.level.levelgen.placement;

public class BlockPredicateFilter {
}
