// Plain stand-in for the host's net.minecraft.world.item.enchantment.EnchantmentEffectComponents.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.enchantment.effects.EnchantmentAttributeEffect;

public class EnchantmentEffectComponents {
    public static final DataComponentType<List<EnchantmentAttributeEffect>> ATTRIBUTES =
            DataComponentType.<List<EnchantmentAttributeEffect>>builder().build().named("minecraft:attributes");
}
