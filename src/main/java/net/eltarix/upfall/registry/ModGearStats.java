package net.eltarix.upfall.registry;

import java.util.List;

/**
 * Upfall's own tool and armor stats, as data - the per-slot defense values, the enchantability, the
 * durability factors and the base tool numbers, written once and read by the registration classes.
 */
public final class ModGearStats {

    private ModGearStats() {
    }

    // Nimbusite tools.

    public static final int NIMBUSITE_TOOL_DURABILITY = 2400;
    public static final float NIMBUSITE_TOOL_SPEED = 10F;
    public static final float NIMBUSITE_TOOL_DAMAGE = 5F;
    public static final int NIMBUSITE_TOOL_ENCHANTABILITY = 16;

    // Levitite tools.

    public static final int LEVITITE_TOOL_DURABILITY = 3000;
    public static final float LEVITITE_TOOL_SPEED = 11F;
    public static final float LEVITITE_TOOL_DAMAGE = 6F;
    public static final int LEVITITE_TOOL_ENCHANTABILITY = 18;

    // Armor.

    public static final int NIMBUSITE_DURABILITY_FACTOR = 44;
    /** Defense per slot: boots, leggings, chestplate, helmet, body. */
    public static final List<Integer> NIMBUSITE_DEFENSE = List.of(3, 7, 8, 3, 11);
    public static final int NIMBUSITE_ARMOR_ENCHANTABILITY = 16;
    public static final float NIMBUSITE_TOUGHNESS = 3.5F;
    /**
     * This applies per worn piece, so four pieces give 4 × 0.125 = 0.5. The defense lists above
     * must keep five entries in boots-to-body order, because ModArmorMaterials reads them by
     * index.
     */
    public static final float NIMBUSITE_KNOCKBACK_RESISTANCE = 0.125F;

    /**
     * Armor durability is this factor times the slot's unit durability. For a chestplate (unit 16)
     * that gives 55 × 16 = 880 here and 44 × 16 = 704 for nimbusite.
     */
    public static final int LEVITITE_DURABILITY_FACTOR = 55;
    /** Defense per slot: boots, leggings, chestplate, helmet, body. */
    public static final List<Integer> LEVITITE_DEFENSE = List.of(4, 7, 9, 4, 13);
    public static final int LEVITITE_ARMOR_ENCHANTABILITY = 18;
    public static final float LEVITITE_TOUGHNESS = 4F;
    public static final float LEVITITE_KNOCKBACK_RESISTANCE = 0.15F;
}
