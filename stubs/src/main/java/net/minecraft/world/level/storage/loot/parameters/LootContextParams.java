// Plain stand-in for the host's net.minecraft.world.level.storage.loot.parameters.LootContextParams.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
}
