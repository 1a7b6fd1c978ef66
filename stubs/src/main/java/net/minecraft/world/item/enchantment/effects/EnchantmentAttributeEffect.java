// Plain stand-in for the host's net.minecraft.world.item.enchantment.enchantment.effects.EnchantmentAttributeEffect.
package net.minecraft.world.item.enchantment.effects;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.LevelBasedValue;

public record EnchantmentAttributeEffect(Identifier id, Holder<Attribute> attribute, LevelBasedValue amount,
                                         AttributeModifier.Operation operation) {
    /**
     * The game's version also takes a slot and adds it to the modifier id; here the id is used
     * unchanged.
     */
    public AttributeModifier getModifier(int level) {
        return new AttributeModifier(id, amount.calculate(level), operation);
    }
}
