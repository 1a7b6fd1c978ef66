/*
 * Writes compost chances for the mod's leaves, saplings, flowers and foods into NeoForge's
 * compostables data map. It then passes this provider to each module so that they add their own
 * data map entries through it. Each chance is the probability from 0 to 1 that composting the item
 * raises the composter's level.
 */
package net.eltarix.upfall.datagen;

import java.util.concurrent.CompletableFuture;

import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.data.DataMapProvider;
import net.neoforged.neoforge.registries.datamaps.builtin.Compostable;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

/** Compost values, plus whatever data maps the modules add. */
public class ModDataMapProvider extends DataMapProvider {

    public ModDataMapProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries);
    }

    @Override
    protected void gather(HolderLookup.Provider provider) {
        Builder<Compostable, Item> compostables = builder(NeoForgeDataMaps.COMPOSTABLES);
        // Each listed wood set contributes its leaves and sapling at 0.3. A new set only gets
        // compost values if it is added to this array.
        for (ModBlocks.WoodSet wood : new ModBlocks.WoodSet[]{
                ModBlocks.SKYREACH, ModBlocks.GILDROOT, ModBlocks.IRONBARK}) {
            add(compostables, wood.leaves().get(), 0.3f);
            add(compostables, wood.sapling().get(), 0.3f);
        }
        add(compostables, ModBlocks.DUSKBLOOM.get(), 0.65f);
        add(compostables, ModBlocks.CLOUD_FERN.get(), 0.65f);
        add(compostables, ModBlocks.GILDED_TUFT.get(), 0.65f);
        add(compostables, ModBlocks.GLOWVINE.get(), 0.5f);
        add(compostables, ModItems.CLOUDBERRY.get(), 0.3f);
        add(compostables, ModItems.GILDFRUIT.get(), 0.65f);
        // A chance of 1.0 means the tart raises the composter level on every use.
        add(compostables, ModItems.CLOUDBERRY_TART.get(), 1.0f);

        // Per-module data map entries.
        UpfallModules.forEachData(data -> data.dataMaps(this));
    }

    private static void add(Builder<Compostable, Item> builder, ItemLike item, float chance) {
        // The block or item is resolved to its Item holder through asItem(). The false argument is
        // the entry's replace flag.
        builder.add(item.asItem().builtInRegistryHolder(), new Compostable(chance), false);
    }
}
