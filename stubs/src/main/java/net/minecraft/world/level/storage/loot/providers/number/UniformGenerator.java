// Plain stand-in for the host's net.minecraft.world.level.storage.loot.providers.number.UniformGenerator.
package net.minecraft.world.level.storage.loot.providers.number;

public class UniformGenerator {
}
