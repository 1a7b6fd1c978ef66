// Plain stand-in for the host's net.minecraft.world.item.enchantment.LevelBasedValue.
package net.minecraft.world.item.enchantment;

public class LevelBasedValue {
}
