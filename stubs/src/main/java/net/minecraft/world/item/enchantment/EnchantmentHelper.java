// Plain stand-in for the host's net.minecraft.world.item.enchantment.EnchantmentHelper.
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {
}
