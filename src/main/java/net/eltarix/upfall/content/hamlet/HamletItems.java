package net.eltarix.upfall.content.hamlet;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.hamlet.item.ZiplineHandleItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Hamlet's item registry: the zipline handle, the loftkin spawn egg,
 * and the rope-linking data component.
 */
public final class HamletItems {

    private HamletItems() {}

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("upfall");

    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "upfall");

    // Anchor the held rope was first tied to while linking a line between two
    // anchors; saved with the stack and synced to clients.
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BlockPos>> ROPE_LINK_START =
            DATA_COMPONENTS.registerComponentType("rope_link_start",
                    b -> b.persistent(BlockPos.CODEC).networkSynchronized(BlockPos.STREAM_CODEC));

    // Rope anchor + rope bridge are BLOCK items — registered in HamletBlocks.
    public static final DeferredItem<ZiplineHandleItem> ZIPLINE_HANDLE =
            McRegistration.item(ITEMS, "zipline_handle", ZiplineHandleItem::new,
                    new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));

    /**
     * The two colours are the egg's base colour and its spot colour.
     */
    public static final DeferredItem<Item> LOFTKIN_SPAWN_EGG =
            McRegistration.spawnEgg(ITEMS, "loftkin_spawn_egg",
                    HamletEntities.LOFTKIN, 0xF2EEF5, 0xE8B4C0);
}
