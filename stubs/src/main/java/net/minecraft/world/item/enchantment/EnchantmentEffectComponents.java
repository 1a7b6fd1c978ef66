// Plain stand-in for the host's net.minecraft.world.item.enchantment.EnchantmentEffectComponents.
package net.minecraft.world.item.enchantment;

public class EnchantmentEffectComponents {
}
