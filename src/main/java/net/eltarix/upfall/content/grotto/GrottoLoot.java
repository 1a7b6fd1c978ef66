/*
 * Builds the grotto chest loot table and writes it out as JSON during data generation. generate
 * hands a single table builder to whatever consumer it is given. Provider.run waits for the
 * registry lookup, then passes generate a consumer that sets the chest parameter set, builds the
 * table and queues a stable save to a path derived from the table's key. The run finishes once
 * every queued save has finished. The item helper gives each entry a weight and either a fixed or
 * a uniform stack count.
 */
package net.eltarix.upfall.content.grotto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McIds;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * The {@code upfall:chests/crystal_grotto} loot table the grotto's cache
 * chests roll: a baseline pool, a shard pool, a mixed pool and a rare pool.
 */
public class GrottoLoot implements LootTableSubProvider {

    /** The table the cache chests roll. */
    public static final ResourceKey<LootTable> CRYSTAL_GROTTO =
            ResourceKey.create(Registries.LOOT_TABLE, Upfall.id("chests/crystal_grotto"));

    /**
     * The lookup is accepted but not kept; building this table needs no registry data.
     */
    public GrottoLoot(HolderLookup.Provider registries) {
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        // Each of the four pools rolls on its own. The baseline pool has one entry, so its 6 to 12
        // dust always drops. The shard pool rolls once or twice at 3 to 8 each, giving 3 to 16
        // shards in all. The mixed pool's weights sum to 65, so each of its 3 to 5 rolls picks a
        // nimbusite ingot with odds 9/65 and each cluster with odds 3/65, and rolls may repeat. In
        // the rare pool the weights sum to 100: an echo shard 10%, a levitite ingot 4%, nothing
        // 86%.
        output.accept(CRYSTAL_GROTTO, LootTable.lootTable()
                // Baseline - mistglow dust always turns up
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .add(item(GrottoBlocks.MISTGLOW_DUST, 1, 6, 12)))
                // Shard rolls
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(1, 2))
                        .add(item(GrottoBlocks.LUMEN_SHARD, 1, 3, 8)))
                // Group rolls - materials and finished pieces
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(3, 5))
                        .add(item(ModBlocks.MISTGLOW_CRYSTAL.get(), 8, 1, 3))
                        .add(item(GrottoBlocks.MISTGLOW_LANTERN.get(), 5, 1, 2))
                        .add(item(ModItems.NIMBUSITE_INGOT.get(), 9, 1, 3))
                        .add(item(ModItems.LEVITITE_SHARD.get(), 6, 1, 3))
                        .add(item(ModItems.CLOUDBERRY_TART.get(), 6, 1, 3))
                        .add(item(ModItems.GILDFRUIT.get(), 6, 1, 3))
                        .add(item(Items.GOLD_INGOT, 6, 2, 5))
                        .add(item(Items.DIAMOND, 5, 1, 3))
                        .add(item(Items.AMETHYST_SHARD, 5, 3, 8))
                        .add(item(GrottoBlocks.AZURE.cluster().get(), 3, 1, 1))
                        .add(item(GrottoBlocks.ROSE.cluster().get(), 3, 1, 1))
                        .add(item(GrottoBlocks.VERDANT.cluster().get(), 3, 1, 1)))
                // Rare - mostly empty
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .add(item(Items.ECHO_SHARD, 10, 1, 2))
                        .add(item(ModItems.LEVITITE_INGOT.get(), 4, 1, 1))
                        .add(EmptyLootItem.emptyItem().setWeight(86))));
    }

    /**
     * A count function is always applied. When min equals max it is a constant, so a cluster entry
     * (1, 1) gives exactly one. Otherwise the count is drawn uniformly, so gold (2, 5) gives 2 to
     * 5 ingots.
     */
    private static LootPoolEntryContainer.Builder<?> item(ItemLike item, int weight, int min, int max) {
        return LootItem.lootTableItem(item)
                .setWeight(weight)
                .apply(SetItemCountFunction.setCount(min == max
                        ? ConstantValue.exactly(min)
                        : UniformGenerator.between(min, max)));
    }

    /** Writes the grotto loot table as chest tables during data generation. */
    public static class Provider implements DataProvider {
        /**
         * Turns a loot table id into its JSON path inside the pack's loot table registry folder.
         */
        private final PackOutput.PathProvider paths;
        /**
         * run cannot build or encode the tables until this future completes.
         */
        private final CompletableFuture<HolderLookup.Provider> registries;

        public Provider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            this.paths = output.createRegistryElementsPathProvider(Registries.LOOT_TABLE);
            this.registries = registries;
        }

        @Override
        public CompletableFuture<?> run(CachedOutput cachedOutput) {
            // thenCompose delays all table building until the lookup exists, so the lookup can be
            // handed to the encoder.
            return registries.thenCompose(lookup -> {
                // generate calls the consumer synchronously, so this list is complete before allOf
                // reads it.
                List<CompletableFuture<?>> saves = new ArrayList<>();
                new GrottoLoot(lookup).generate((key, builder) -> {
                    // Tagging the table with the chest parameter set is what marks it as a chest
                    // table when it is built and encoded.
                    LootTable table = builder.setParamSet(LootContextParamSets.CHEST).build();
                    // The table is encoded with the direct codec through the registry lookup, and
                    // the file goes to the path derived from the table's key.
                    saves.add(DataProvider.saveStable(cachedOutput, lookup, LootTable.DIRECT_CODEC, table,
                            paths.json(McIds.id(key))));
                });
                // Completes once every save has completed, and fails if any save fails. With no
                // tables queued it completes at once.
                return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
            });
        }

        @Override
        public String getName() {
            // Label the data generator shows for this provider.
            return "Grotto Loot Tables";
        }
    }
}
