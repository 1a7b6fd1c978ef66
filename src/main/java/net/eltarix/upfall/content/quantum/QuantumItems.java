/*
 * Registers the quantum items with a DeferredRegister in the "upfall" namespace, and sends each
 * one through add so it also goes into the UpfallTab.ITEMS creative tab. Static fields initialize
 * in textual order, so ITEMS must stay above every field that registers into it. Otherwise those
 * calls would receive null. Blueprints are made by blueprint(), which appends "_blueprint" to the
 * upgrade name, and they are listed by blueprints(). QuantumData iterates that list for item
 * models, recipes and translations.
 */
package net.eltarix.upfall.content.quantum;

import java.util.EnumMap;
import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McGear;
import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.machines.MachinesItems;
import net.eltarix.upfall.content.quantum.gas.BottledVeilGasItem;
import net.eltarix.upfall.item.UpfallSmithingTemplates;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Util;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QuantumItems {

    /**
     * The private constructor stops the holder class from being instantiated.
     */
    private QuantumItems() {}

    /**
     * The "upfall" namespace must match the item.upfall. and block.upfall. prefixes that
     * QuantumData builds.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("upfall");

    /** The veil mask's armor material: iron-like, repaired with iron. */
    public static final ArmorMaterial VEIL_MASK_MATERIAL = new ArmorMaterial(15,
            Util.make(new EnumMap<>(ArmorType.class), map -> {
                // This gives the defense points for each armor type. The mask is registered with
                // McGear.Piece.HELMET below.
                map.put(ArmorType.BOOTS, 1);
                map.put(ArmorType.LEGGINGS, 4);
                map.put(ArmorType.CHESTPLATE, 5);
                map.put(ArmorType.HELMET, 2);
                map.put(ArmorType.BODY, 5);
            }), 9, SoundEvents.ARMOR_EQUIP_IRON, 0f, 0f, ItemTags.REPAIRS_IRON_ARMOR,
            ResourceKey.create(EquipmentAssets.ROOT_ID, Upfall.id("veil_mask")));

    public static final DeferredItem<Item> VEIL_MASK = add(McRegistration.item(ITEMS, "veil_mask",
            p -> McGear.armor(VEIL_MASK_MATERIAL, McGear.Piece.HELMET, 15, p),
            new Item.Properties()));
    public static final DeferredItem<SmithingTemplateItem> VEIL_MASK_BLUEPRINT =
            blueprint("veil_mask");
    public static final DeferredItem<Item> FLICKER_SHARD = add(McRegistration.simpleItem(ITEMS, "flicker_shard",
            new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final DeferredItem<Item> QUANTUM_STONE = add(McRegistration.simpleItem(ITEMS, "quantum_stone",
            new Item.Properties().rarity(Rarity.UNCOMMON)));
    /**
     * The glass bottle craft remainder hands back an empty bottle whenever this item is used up as
     * a crafting ingredient. The stack size is 16.
     */
    public static final DeferredItem<BottledVeilGasItem>
            BOTTLED_VEIL_GAS = add(McRegistration.item(ITEMS, "bottled_veil_gas",
            BottledVeilGasItem::new,
            new Item.Properties().stacksTo(16)
                    .craftRemainder(Items.GLASS_BOTTLE)));

    public static final DeferredItem<SmithingTemplateItem> QUANTUM_PEDESTAL_BLUEPRINT =
            blueprint("quantum_pedestal");

    /** The quantum module's upgrade blueprints. */
    public static List<DeferredItem<SmithingTemplateItem>> blueprints() {
        // A new blueprint added here also needs rows in QuantumData's NAMES, BLUEPRINTS and
        // BLUEPRINTS_FR, or its translation step fails.
        return List.of(VEIL_MASK_BLUEPRINT, QUANTUM_PEDESTAL_BLUEPRINT);
    }

    private static DeferredItem<SmithingTemplateItem> blueprint(String upgrade) {
        // For example, "veil_mask" becomes "veil_mask_blueprint", the path that QuantumData's
        // tables use as their key.
        var name = upgrade + "_blueprint";
        return add(McRegistration.item(ITEMS, name,
                UpfallSmithingTemplates.factory(name,
                        List.of(), MachinesItems.GEAR_SLOT_ICONS),
                new Item.Properties()));
    }

    private static <I extends Item> DeferredItem<I> add(DeferredItem<I> item) {
        // Each registration goes through ModCreativeTabs.add with UpfallTab.ITEMS, and the fields
        // hold what that call returns.
        return ModCreativeTabs.add(item, UpfallTab.ITEMS);
    }
}
