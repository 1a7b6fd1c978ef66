// Plain stand-in for the host's net.minecraft.world.item.enchantment.effects.EnchantmentAttributeEffect.
package net.minecraft.world.item.enchantment.effects;

public class EnchantmentAttributeEffect {
}
