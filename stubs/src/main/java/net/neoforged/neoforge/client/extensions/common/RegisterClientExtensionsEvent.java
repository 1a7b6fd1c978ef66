// Plain stand-in for the host's net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent.
package net.neoforged.neoforge.client.extensions.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public class RegisterClientExtensionsEvent extends Event {
    private final Map<Item, IClientItemExtensions> items = new LinkedHashMap<>();

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        // A later registration for an item replaces the earlier one; NeoForge throws on such
        // duplicates.
        for (Item item : items) this.items.put(item, extensions);
    }

    /** What was registered, in order. */
    public Map<Item, IClientItemExtensions> items() {
        return Collections.unmodifiableMap(items);
    }
}
