/*
 * Registers the Gravity Sceptre into the mod's item register with 250 durability, epic rarity and
 * repair by the REPAIRS_LEVITITE tag, and places it in the items creative tab.
 */
package net.eltarix.upfall.content.aerie;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.aerie.item.GravitySceptreItem;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.ModTags;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The Pearl Aerie's own items: the {@link GravitySceptreItem}. */
public final class AerieItems {

    private AerieItems() {}

    /**
     * Entries exist only once this register is attached to the mod event bus.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("upfall");

    public static final DeferredItem<GravitySceptreItem> GRAVITY_SCEPTRE = McRegistration.item(ITEMS,
            "gravity_sceptre", GravitySceptreItem::new, AerieItems::sceptreProperties);

    private static Item.Properties sceptreProperties() {
        Item.Properties properties = new Item.Properties().durability(250).rarity(Rarity.EPIC);
        // Items in the REPAIRS_LEVITITE tag can restore the sceptre's durability.
        properties = properties.repairable(ModTags.Items.REPAIRS_LEVITITE);
        return properties;
    }


    static {
        // Runs on first class load, so the tab entry is only added once AerieItems is touched.
        ModCreativeTabs.add(GRAVITY_SCEPTRE, UpfallTab.ITEMS);
    }
}
