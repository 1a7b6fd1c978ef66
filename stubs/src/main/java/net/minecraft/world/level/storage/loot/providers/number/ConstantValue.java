// Plain stand-in for the host's net.minecraft.world.level.storage.loot.providers.number.ConstantValue.
package net.minecraft.world.level.storage.loot.providers.number;

public class ConstantValue {
}
