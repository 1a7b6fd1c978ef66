// Plain stand-in for the host's net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition.
package net.minecraft.world.level.storage.loot.predicates;

public class LootItemBlockStatePropertyCondition {
}
