package net.eltarix.upfall.content.guide;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Items contributed by the guide module. */
public final class GuideItems {

    private GuideItems() {
    }

    /**
     * Must be registered on the mod event bus, which GuideModule.register does before any early
     * return.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("upfall");

    /**
     * The Sky Almanac, Upfall's own guide book. Does not stack.
     */
    public static final DeferredItem<SkyAlmanacItem> SKY_ALMANAC =
            McRegistration.item(ITEMS, "sky_almanac", SkyAlmanacItem::new,
                    new Item.Properties().stacksTo(1));
}
