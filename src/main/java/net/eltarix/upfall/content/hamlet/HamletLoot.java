package net.eltarix.upfall.content.hamlet;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Resource keys for the Hamlet's chest loot tables;
 * {@link HamletLootProvider} supplies the contents.
 */
public final class HamletLoot {

    private HamletLoot() {}

    /**
     * Each key becomes the path data/upfall/loot_table/chests/<name>.json; structure chests find
     * their loot by this id, so renaming a key breaks existing chests.
     */
    public static final ResourceKey<LootTable> HOME =
            ResourceKey.create(Registries.LOOT_TABLE, Upfall.id("chests/cloud_hamlet_home"));
    public static final ResourceKey<LootTable> WORKSHOP =
            ResourceKey.create(Registries.LOOT_TABLE, Upfall.id("chests/cloud_hamlet_workshop"));
}
