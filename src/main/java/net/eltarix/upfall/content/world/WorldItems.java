/*
 * Registers the mod's standalone items in one item DeferredRegister under the "upfall" namespace.
 * Nothing exists until the register is attached to the mod event bus.
 */
package net.eltarix.upfall.content.world;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.world.item.NimbusFlaskItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registered standalone items. Block items are registered in {@link WorldBlocks}.
 */
public final class WorldItems {

    private WorldItems() {
    }

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("upfall");

    /**
     * A plain Item with default properties, created by registerSimpleItem.
     */
    public static final DeferredItem<Item> CLOUD_PEARL =
            ITEMS.registerSimpleItem("cloud_pearl");

    /**
     * The constructor reference and the properties go to McRegistration.item. The properties cap a
     * stack at 16 and mark the item as uncommon.
     */
    public static final DeferredItem<NimbusFlaskItem> NIMBUS_FLASK =
            McRegistration.item(ITEMS, "nimbus_flask",
                    NimbusFlaskItem::new,
                    new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON));
}
