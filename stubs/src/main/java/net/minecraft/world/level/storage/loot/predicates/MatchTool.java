// Plain stand-in for the host's net.minecraft.world.level.storage.loot.predicates.MatchTool.
package net.minecraft.world.level.storage.loot.predicates;

public class MatchTool {
}
