// Plain stand-in for the host's net.minecraft.world.item.equipment.ArmorMaterial.
package net.minecraft.world.item.equipment;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public record ArmorMaterial(int durability, Map<ArmorType, Integer> defense, int enchantmentValue,
                            Holder<SoundEvent> equipSound, float toughness, float knockbackResistance,
                            TagKey<Item> repairIngredient, ResourceKey<EquipmentAsset> assetId) {
    public static final ArmorMaterial IRON = vanilla(15, 1, 5, 6, 2, 14, 0.0F, 0.0F);
    public static final ArmorMaterial DIAMOND = vanilla(33, 3, 6, 8, 3, 10, 2.0F, 0.0F);
    public static final ArmorMaterial NETHERITE = vanilla(37, 3, 6, 8, 3, 15, 3.0F, 0.1F);

    private static ArmorMaterial vanilla(int durability, int boots, int legs, int chest, int helmet,
                                         int enchantment, float toughness, float knockback) {
        Map<ArmorType, Integer> defense = new EnumMap<>(ArmorType.class);
        defense.put(ArmorType.BOOTS, boots);
        defense.put(ArmorType.LEGGINGS, legs);
        defense.put(ArmorType.CHESTPLATE, chest);
        defense.put(ArmorType.HELMET, helmet);
        defense.put(ArmorType.BODY, chest);
        // Equip sound, repair tag and asset id are all null in this stub, where each of the game's
        // materials names them.
        return new ArmorMaterial(durability, defense, enchantment, null, toughness, knockback, null, null);
    }
}
