package net.eltarix.upfall.registry;

import java.util.EnumMap;
import java.util.List;

import net.eltarix.upfall.Upfall;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Util;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.neoforged.bus.api.IEventBus;

/**
 * The two armor materials. Each carries a {@link ResourceKey} of its equipment asset and a repair
 * tag, and is built in code from the numbers in {@link ModGearStats}.
 */
public final class ModArmorMaterials {

    private ModArmorMaterials() {
    }

    /**
     * Built when the class loads, so the ModGearStats, ModSounds and ModTags fields it reads must
     * already hold their values. The arguments follow the ArmorMaterial record's order: durability
     * factor, defense map, enchantability, equip sound, toughness, knockback resistance, repair
     * tag, asset key.
     */
    public static final ArmorMaterial NIMBUSITE = new ArmorMaterial(
            ModGearStats.NIMBUSITE_DURABILITY_FACTOR,
            defense(ModGearStats.NIMBUSITE_DEFENSE),
            ModGearStats.NIMBUSITE_ARMOR_ENCHANTABILITY,
            ModSounds.ARMOR_EQUIP_NIMBUSITE,
            ModGearStats.NIMBUSITE_TOUGHNESS,
            ModGearStats.NIMBUSITE_KNOCKBACK_RESISTANCE,
            ModTags.Items.REPAIRS_NIMBUSITE,
            asset("nimbusite"));

    public static final ArmorMaterial LEVITITE = new ArmorMaterial(
            ModGearStats.LEVITITE_DURABILITY_FACTOR,
            defense(ModGearStats.LEVITITE_DEFENSE),
            ModGearStats.LEVITITE_ARMOR_ENCHANTABILITY,
            ModSounds.ARMOR_EQUIP_LEVITITE,
            ModGearStats.LEVITITE_TOUGHNESS,
            ModGearStats.LEVITITE_KNOCKBACK_RESISTANCE,
            ModTags.Items.REPAIRS_LEVITITE,
            asset("levitite"));

    /** No deferred register to back - the materials are constants, this just runs the classloader. */
    public static void register(IEventBus bus) {
    }

    private static ResourceKey<EquipmentAsset> asset(String name) {
        // The key's location comes from Upfall.id(name) under EquipmentAssets.ROOT_ID, so renaming
        // a material changes which equipment asset it points at.
        return ResourceKey.create(EquipmentAssets.ROOT_ID, Upfall.id(name));
    }

    /**
     * The five per-slot values, in the order boots, leggings, chestplate, helmet, body. Each value
     * lives in {@link ModGearStats}.
     */
    private static EnumMap<ArmorType, Integer> defense(List<Integer> values) {
        // Reads indices 0 to 4 by position. A list shorter than five throws
        // IndexOutOfBoundsException at class load, and extra entries are ignored.
        return Util.make(new EnumMap<>(ArmorType.class), map -> {
            map.put(ArmorType.BOOTS, values.get(0));
            map.put(ArmorType.LEGGINGS, values.get(1));
            map.put(ArmorType.CHESTPLATE, values.get(2));
            map.put(ArmorType.HELMET, values.get(3));
            map.put(ArmorType.BODY, values.get(4));
        });
    }
}
