/*
 * Builds item models for the spawn eggs in MobsData.SPAWN_EGGS; MobsData.itemModels calls it after
 * the basic items.
 */
package net.eltarix.upfall.content.mobs;

import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

final class MobsModels {

    private MobsModels() {
    }

    static void spawnEggs(ModItemModelProvider models) {
        // Spawn eggs get plain generated item models.
        for (var egg : MobsData.SPAWN_EGGS) {
            models.basicItem(egg.get());
        }
    }
}
