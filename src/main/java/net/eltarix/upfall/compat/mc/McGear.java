package net.eltarix.upfall.compat.mc;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;

/**
 * Vanilla gear construction: tools from a {@link ToolMaterial} and armour
 * pieces from an {@link ArmorMaterial}, with pieces mapped onto
 * {@link ArmorType}.
 */
public final class McGear {

    private McGear() {}

    /** Armour slot selector. */
    public enum Piece { HELMET, CHESTPLATE, LEGGINGS, BOOTS }

    /** Attack damage bonus of a tier. */
    public static float attackBonus(ToolMaterial tier) {
        return tier.attackDamageBonus();
    }

    /** A sword at the given tier/damage/speed on a prepared item builder. */
    public static Item sword(ToolMaterial tier, int damage, float speed, Item.Properties p) {
        return new Item(p.sword(tier, damage, speed));
    }

    /** Tool pieces, flattened onto the prepared builder. */
    public static Item pickaxe(ToolMaterial tier, float damage, float speed, Item.Properties p) {
        return new Item(p.pickaxe(tier, damage, speed));
    }

    public static Item axe(ToolMaterial tier, float damage, float speed, Item.Properties p) {
        // Axe, shovel and hoe keep their own item subclasses, while sword and pickaxe are plain
        // Items configured through the properties builder.
        return new AxeItem(tier, damage, speed, p);
    }

    public static Item shovel(ToolMaterial tier, float damage, float speed, Item.Properties p) {
        return new ShovelItem(tier, damage, speed, p);
    }

    public static Item hoe(ToolMaterial tier, float damage, float speed, Item.Properties p) {
        return new HoeItem(tier, damage, speed, p);
    }

    /** Humanoid armour for the given material and piece. */
    public static Item armor(ArmorMaterial material, Piece piece, Item.Properties p) {
        return new Item(p.humanoidArmor(material, armorType(piece)));
    }

    /**
     * Callers that still pass a per-piece factor get the same item as the three-argument overload,
     * whatever factor they pass.
     */
    public static Item armor(ArmorMaterial material, Piece piece, int durabilityFactor, Item.Properties p) {
        // durabilityFactor is not applied; durability comes from the material.
        return armor(material, piece, p);
    }

    /** The resolved per-piece durability for a durability factor. */
    public static int armorDurability(Piece piece, int durabilityFactor) {
        // Reads the piece's durability for a factor from ArmorType, independent of any
        // ArmorMaterial.
        return armorType(piece).getDurability(durabilityFactor);
    }

    private static ArmorType armorType(Piece piece) {
        // The switch lists every Piece, so adding a Piece constant without a case here fails to
        // compile.
        return switch (piece) {
            case HELMET -> ArmorType.HELMET;
            case CHESTPLATE -> ArmorType.CHESTPLATE;
            case LEGGINGS -> ArmorType.LEGGINGS;
            case BOOTS -> ArmorType.BOOTS;
        };
    }
}
