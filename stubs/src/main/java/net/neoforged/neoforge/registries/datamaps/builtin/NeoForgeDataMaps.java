// Plain stand-in for the host's net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps.
package net.neoforged.neoforge.registries.datamaps.builtin;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public class NeoForgeDataMaps {
    /**
     * Not synced here, unlike NeoForge's compostables map, which syncs to clients.
     */
    public static final DataMapType<Item, Compostable> COMPOSTABLES = DataMapType.builder(
            Identifier.fromNamespaceAndPath("neoforge", "compostables"), Registries.ITEM, Compostable.CODEC).build();
}
