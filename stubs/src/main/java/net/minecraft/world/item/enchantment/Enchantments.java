// Plain stand-in for the host's net.minecraft.world.item.enchantment.Enchantments.
package net.minecraft.world.item.enchantment;

public class Enchantments {
}
