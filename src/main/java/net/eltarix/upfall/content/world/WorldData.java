/*
 * Supplies the data-generation entries for the sky-world content: translations, block and item
 * models, loot tables, recipes, block tags, a particle sprite set, compost chances, configured and
 * placed worldgen features, and the biomes and generation steps each placed feature joins. Each
 * override receives one provider or bootstrap context and writes entries into it. The overrides
 * share only the height constants and biome sets declared at the top. Placed features resolve
 * their configured features by key through getOrThrow, so every configured key used there must
 * already be in that registry, and biomeFeatures refers back to the placed keys.
 */
package net.eltarix.upfall.content.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.world.feature.SkyLakeFeature;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.ModBlockLootProvider;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModDataMapProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModParticleProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModTags;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.placement.SurfaceScanPlacement;
import net.minecraft.advancements.criterion.StatePropertiesPredicate;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.features.FeatureUtils;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.neoforged.neoforge.common.data.DataMapProvider;
import net.neoforged.neoforge.registries.datamaps.builtin.Compostable;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

/**
 * All data this module contributes: lang, models, loot, recipes, tags,
 * worldgen, and biome-feature assignment.
 */
final class WorldData implements DataContribution {

    /**
     * Floor-scan band for the lake and pond placements, which search between these heights for a
     * skygrass surface; all three sky lake and pond placements share it.
     */
    private static final int ISLAND_MIN_Y = 64;
    private static final int ISLAND_MAX_Y = 300;

    /**
     * Immutable copy of every mod biome, used for features that appear everywhere: pearled cloud
     * ore, raincloud patches and needle tips. Set.copyOf throws on a null element and collapses
     * duplicates.
     */
    private static final Set<ResourceKey<Biome>> ALL = Set.copyOf(ModBiomes.ALL);
    /**
     * Three named biomes that leave out MISTSEA; cloudstalks and rare cloudlets go here, while
     * MISTSEA gets the dense cloudstalk and common cloudlet placements instead. Set.of throws if
     * the same key is listed twice.
     */
    private static final Set<ResourceKey<Biome>> NOT_MISTSEA = Set.of(
            ModBiomes.DRIFTING_ARCHIPELAGO, ModBiomes.HANGING_ROOTS, ModBiomes.GILDED_RIDGE);

    @Override
    public void lang(ModLanguageProvider lang) {
        // Description text keyed under the nimbus flask's item id.
        lang.add("item.upfall.nimbus_flask.desc", "Condenses a short-lived cloud platform under your feet.");
    }

    @Override
    public void blockStates(ModBlockStateProvider states) {
        // SKYSILT and RAINCLOUD use one texture on all six faces, and their block items reuse that
        // block model.
        states.simpleBlockWithItem(WorldBlocks.SKYSILT.get(), states.cubeAll(WorldBlocks.SKYSILT.get()));
        states.simpleBlockWithItem(WorldBlocks.RAINCLOUD.get(), states.cubeAll(WorldBlocks.RAINCLOUD.get()));
        // The lamp's model is built from the two name arguments passed here rather than from the
        // block itself.
        states.simpleBlockWithItem(WorldBlocks.CLOUD_LAMP.get(), states.glowingCube("cloud_lamp", "solid"));
        // Unlike the neighbouring calls, this one receives the registry entry rather than the
        // resolved block.
        states.translucentCube(WorldBlocks.FADING_CLOUD, false);
        states.crossPlant(WorldBlocks.CLOUDSTALK.get(), "cloudstalk");
        // Models for the remaining world blocks are written by WorldModels into the same provider.
        WorldModels.blockStates(states);
    }

    @Override
    public void itemModels(ModItemModelProvider models) {
        // Flat item models for the two items that have no block form.
        models.basicItem(WorldItems.CLOUD_PEARL.get());
        models.basicItem(WorldItems.NIMBUS_FLASK.get());
    }

    @Override
    public void blockLoot(ModBlockLootProvider loot) {
        // Skyreed is a two-block plant, and each half runs this table when broken. The state
        // condition drops the item only from the LOWER half, so breaking one full plant yields one
        // skyreed, not two. The whole pool is skipped if the block does not survive an explosion.
        Block reed = WorldBlocks.SKYREED.get();
        loot.add(reed, LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                .when(ExplosionCondition.survivesExplosion())
                .add(LootItem.lootTableItem(reed).when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(reed)
                        .setProperties(StatePropertiesPredicate.Builder.properties()
                                .hasProperty(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER))))));
        // With silk touch the pearled cloud drops itself. Otherwise it drops 1 or 2 cloud pearls,
        // multiplied by the ore fortune bonus and reduced by explosion decay. Example: a roll of 2
        // at Fortune III can get the largest multiplier, 4, giving 8 pearls.
        Block pearled = WorldBlocks.PEARLED_CLOUD.get();
        loot.add(pearled, loot.createSilkTouchDispatchTable(pearled,
                loot.explosionDecay(pearled, LootItem.lootTableItem(WorldItems.CLOUD_PEARL.get())
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(1, 2)))
                        .apply(ApplyBonusCount.addOreBonusCount(loot.fortuneEnchantment())))));
    }

    @Override
    public void recipes(RecipeContext recipes) {
        ItemLike pearl = WorldItems.CLOUD_PEARL.get();
        // Cloud lamp: four pearls in a plus around one dense cloud block, with the corners empty.
        // Like the flask below, it unlocks once the player holds a pearl.
        recipes.shaped(RecipeCategory.BUILDING_BLOCKS, WorldBlocks.CLOUD_LAMP.get())
                .pattern(" P ").pattern("PCP").pattern(" P ")
                .define('P', pearl).define('C', ModBlocks.DENSE_CLOUD.get())
                .unlockedBy(RecipeContext.hasName(pearl), recipes.has(pearl)).save(recipes.output());
        // Shapeless: any arrangement of a glass bottle, two pearls and a dense cloud makes one
        // flask.
        recipes.shapeless(RecipeCategory.TOOLS, WorldItems.NIMBUS_FLASK.get())
                .requires(Items.GLASS_BOTTLE).requires(pearl, 2).requires(ModBlocks.DENSE_CLOUD.get())
                .unlockedBy(RecipeContext.hasName(pearl), recipes.has(pearl)).save(recipes.output());
        // Three skyreed in any one row make three paper. This recipe and the smelting one below go
        // through recipes.save with an explicit id, unlike the two above, which call the builder's
        // own save.
        recipes.save(recipes.shaped(RecipeCategory.MISC, Items.PAPER, 3)
                .pattern("RRR").define('R', WorldBlocks.SKYREED_ITEM.get())
                .unlockedBy(RecipeContext.hasName(WorldBlocks.SKYREED_ITEM.get()),
                        recipes.has(WorldBlocks.SKYREED_ITEM.get())),
                Upfall.id("paper_from_skyreed"));
        // Skysilt smelts into glass, giving 0.1 experience and taking 200 ticks, which is ten
        // seconds at 20 ticks per second.
        recipes.save(recipes.smelting(Ingredient.of(WorldBlocks.SKYSILT.get()),
                        RecipeCategory.BUILDING_BLOCKS, Items.GLASS, 0.1f, 200)
                .unlockedBy(RecipeContext.hasName(WorldBlocks.SKYSILT.get()),
                        recipes.has(WorldBlocks.SKYSILT.get())),
                Upfall.id("glass_from_skysilt"));
    }

    @Override
    public void blockTags(ModTagProviders.Blocks tags) {
        // All five cloud and silt blocks break faster with a shovel.
        tags.tag(BlockTags.MINEABLE_WITH_SHOVEL).add(
                WorldBlocks.SKYSILT.get(), WorldBlocks.PEARLED_CLOUD.get(),
                WorldBlocks.RAINCLOUD.get(), WorldBlocks.CLOUD_LAMP.get(), WorldBlocks.FADING_CLOUD.get());
        // Blocks in SKY_PLANTABLE are skysilt and raincloud.
        tags.tag(ModTags.Blocks.SKY_PLANTABLE).add(WorldBlocks.SKYSILT.get(), WorldBlocks.RAINCLOUD.get());
        tags.tag(BlockTags.SWORD_EFFICIENT).add(WorldBlocks.SKYREED.get(), WorldBlocks.CLOUDSTALK.get());
        // Only skyreed may be overwritten when a tree grows into it.
        tags.tag(BlockTags.REPLACEABLE_BY_TREES).add(WorldBlocks.SKYREED.get());
        // The four sky plants may be replaced by mod features when they generate.
        tags.tag(ModTags.Blocks.FEATURE_REPLACEABLE).add(WorldBlocks.SKYREED.get(), WorldBlocks.SKYLILY.get(),
                WorldBlocks.CLOUDSTALK.get(), WorldBlocks.CLOUDBLOOM.get());
    }

    @Override
    public void particles(ModParticleProvider particles) {
        particles.addSpriteSet(WorldParticles.CLOUD_DRIP.get(), Upfall.id("cloud_drip"), 2);
    }

    @Override
    public void dataMaps(ModDataMapProvider dataMaps) {
        // Compost chances per item: skyreed 0.5, skylily 0.65, cloudstalk 0.3, cloudbloom 0.65.
        // The last two have no separate item entry, so their item comes from the block's asItem.
        // The false argument leaves the replace flag off.
        DataMapProvider.Builder<Compostable, Item> compostables = dataMaps.builder(NeoForgeDataMaps.COMPOSTABLES);
        compostables.add(WorldBlocks.SKYREED_ITEM.get().builtInRegistryHolder(), new Compostable(0.5f), false);
        compostables.add(WorldBlocks.SKYLILY_ITEM.get().builtInRegistryHolder(), new Compostable(0.65f), false);
        compostables.add(WorldBlocks.CLOUDSTALK.get().asItem().builtInRegistryHolder(), new Compostable(0.3f), false);
        compostables.add(WorldBlocks.CLOUDBLOOM.get().asItem().builtInRegistryHolder(), new Compostable(0.65f), false);
    }

    @Override
    public void configuredFeatures(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // Pond and lake are the same SKY_LAKE feature; only the three configuration numbers
        // differ, and each is smaller for the pond.
        FeatureUtils.register(context, WorldFeatures.Configured.SKY_POND, WorldFeatures.SKY_LAKE.get(),
                new SkyLakeFeature.Config(2, 4, 2));
        FeatureUtils.register(context, WorldFeatures.Configured.SKY_LAKE, WorldFeatures.SKY_LAKE.get(),
                new SkyLakeFeature.Config(5, 9, 4));
        // These four features take no configuration; their behaviour lives entirely in the feature
        // classes.
        FeatureUtils.register(context, WorldFeatures.Configured.NEEDLE_TIP, WorldFeatures.NEEDLE_TIP.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, WorldFeatures.Configured.CLOUDSTALK_PATCH, WorldFeatures.CLOUDSTALK_PATCH.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, WorldFeatures.Configured.CLOUDLET, WorldFeatures.CLOUDLET.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, WorldFeatures.Configured.RAINCLOUD_PATCH, WorldFeatures.RAINCLOUD_PATCH.get(), NoneFeatureConfiguration.INSTANCE);
        // Vanilla ore feature that replaces only DENSE_CLOUD blocks with pearled cloud, with a
        // vein size of 4.
        FeatureUtils.register(context, WorldFeatures.Configured.ORE_PEARLED_CLOUD, Feature.ORE,
                new OreConfiguration(List.of(OreConfiguration.target(
                        new BlockMatchTest(ModBlocks.DENSE_CLOUD.get()),
                        WorldBlocks.PEARLED_CLOUD.get().defaultBlockState())), 4));
    }

    @Override
    public void placedFeatures(BootstrapContext<PlacedFeature> context) {
        // Configured features are fetched by key from this lookup in register; a key that is
        // missing makes getOrThrow throw while placements are being built.
        HolderGetter<ConfiguredFeature<?, ?>> configured = context.lookup(Registries.CONFIGURED_FEATURE);

        // Surface predicates for the scans below: skygrass for lakes and ponds, mist for
        // cloudstalks, duskslate or pearlstone for needle tips, and dense cloud as the ceiling for
        // rainclouds.
        BlockPredicate onGrass = BlockPredicate.matchesBlocks(ModBlocks.SKYGRASS_BLOCK.get());
        BlockPredicate onMist = BlockPredicate.matchesBlocks(ModBlocks.MIST.get());
        BlockPredicate onNeedle = BlockPredicate.matchesBlocks(ModBlocks.DUSKSLATE.get(), ModBlocks.PEARLSTONE.get());
        BlockPredicate underCloud = BlockPredicate.matchesBlocks(ModBlocks.DENSE_CLOUD.get());

        // Cloud layer band. Derived ranges: ore from 40 to 64, needle tip floors from -64 to 44,
        // common cloudlets from 68 to 94 and rare cloudlets from 68 to 100.
        int cloudMin = 30;
        int cloudMax = 64;

        // Each placement runs its modifiers in order: a per-chunk chance or count, a random spread
        // within the chunk, a height choice or surface scan, and last a check that the final
        // position's biome has the feature. The lake is tried in about one chunk in 10.
        register(context, configured, WorldFeatures.Placed.SKY_LAKE, WorldFeatures.Configured.SKY_LAKE,
                RarityFilter.onAverageOnceEvery(10), InSquarePlacement.spread(),
                SurfaceScanPlacement.floor(onGrass, ISLAND_MIN_Y, ISLAND_MAX_Y), BiomeFilter.biome());
        // Ponds are tried in about one chunk in 4; the rare variant below uses the same configured
        // pond in about one chunk in 12.
        register(context, configured, WorldFeatures.Placed.SKY_POND, WorldFeatures.Configured.SKY_POND,
                RarityFilter.onAverageOnceEvery(4), InSquarePlacement.spread(),
                SurfaceScanPlacement.floor(onGrass, ISLAND_MIN_Y, ISLAND_MAX_Y), BiomeFilter.biome());
        register(context, configured, WorldFeatures.Placed.SKY_POND_RARE, WorldFeatures.Configured.SKY_POND,
                RarityFilter.onAverageOnceEvery(12), InSquarePlacement.spread(),
                SurfaceScanPlacement.floor(onGrass, ISLAND_MIN_Y, ISLAND_MAX_Y), BiomeFilter.biome());
        // Five ore attempts per chunk, each at a uniformly chosen height between 40 and 64.
        register(context, configured, WorldFeatures.Placed.ORE_PEARLED_CLOUD, WorldFeatures.Configured.ORE_PEARLED_CLOUD,
                CountPlacement.of(5), InSquarePlacement.spread(),
                HeightRangePlacement.uniform(VerticalAnchor.absolute(cloudMin + 10), VerticalAnchor.absolute(cloudMax)), BiomeFilter.biome());
        // Rainclouds scan upward for a dense cloud ceiling between 30 and 64, in about one chunk
        // in 8.
        register(context, configured, WorldFeatures.Placed.RAINCLOUD_PATCH, WorldFeatures.Configured.RAINCLOUD_PATCH,
                RarityFilter.onAverageOnceEvery(8), InSquarePlacement.spread(),
                SurfaceScanPlacement.ceiling(underCloud, cloudMin, cloudMax), BiomeFilter.biome());
        // Ten tries per chunk, each looking for a duskslate or pearlstone floor from the bottom of
        // the world up to 44.
        register(context, configured, WorldFeatures.Placed.NEEDLE_TIP, WorldFeatures.Configured.NEEDLE_TIP,
                CountPlacement.of(10), InSquarePlacement.spread(),
                SurfaceScanPlacement.floor(onNeedle, -64, cloudMin + 14), BiomeFilter.biome());
        // Both cloudstalk placements scan for a mist floor in the cloud band; the normal one is
        // tried in about one chunk in 5, the dense one in about one chunk in 2.
        register(context, configured, WorldFeatures.Placed.CLOUDSTALKS, WorldFeatures.Configured.CLOUDSTALK_PATCH,
                RarityFilter.onAverageOnceEvery(5), InSquarePlacement.spread(),
                SurfaceScanPlacement.floor(onMist, cloudMin, cloudMax), BiomeFilter.biome());
        register(context, configured, WorldFeatures.Placed.CLOUDSTALKS_DENSE, WorldFeatures.Configured.CLOUDSTALK_PATCH,
                RarityFilter.onAverageOnceEvery(2), InSquarePlacement.spread(),
                SurfaceScanPlacement.floor(onMist, cloudMin, cloudMax), BiomeFilter.biome());
        // Cloudlets pick a free height above the cloud band instead of scanning for a surface. The
        // rare variant is tried about half as often and reaches 6 blocks higher.
        register(context, configured, WorldFeatures.Placed.CLOUDLETS, WorldFeatures.Configured.CLOUDLET,
                RarityFilter.onAverageOnceEvery(4), InSquarePlacement.spread(),
                HeightRangePlacement.uniform(VerticalAnchor.absolute(cloudMax + 4), VerticalAnchor.absolute(cloudMax + 30)), BiomeFilter.biome());
        register(context, configured, WorldFeatures.Placed.CLOUDLETS_RARE, WorldFeatures.Configured.CLOUDLET,
                RarityFilter.onAverageOnceEvery(9), InSquarePlacement.spread(),
                HeightRangePlacement.uniform(VerticalAnchor.absolute(cloudMax + 4), VerticalAnchor.absolute(cloudMax + 36)), BiomeFilter.biome());
    }

    @Override
    public void biomeFeatures(BiomeFeatureSink sink) {
        // Lake and pond features run in the local modifications step. The large lake goes only to
        // the archipelago, and the rare pond only to MISTSEA and hanging roots.
        sink.add(GenerationStep.Decoration.LOCAL_MODIFICATIONS, WorldFeatures.Placed.SKY_LAKE, Set.of(ModBiomes.DRIFTING_ARCHIPELAGO));
        sink.add(GenerationStep.Decoration.LOCAL_MODIFICATIONS, WorldFeatures.Placed.SKY_POND, Set.of(ModBiomes.DRIFTING_ARCHIPELAGO, ModBiomes.GILDED_RIDGE));
        sink.add(GenerationStep.Decoration.LOCAL_MODIFICATIONS, WorldFeatures.Placed.SKY_POND_RARE, Set.of(ModBiomes.MISTSEA, ModBiomes.HANGING_ROOTS));
        // These three features go into every mod biome.
        sink.add(GenerationStep.Decoration.UNDERGROUND_ORES, WorldFeatures.Placed.ORE_PEARLED_CLOUD, ALL);
        sink.add(GenerationStep.Decoration.UNDERGROUND_DECORATION, WorldFeatures.Placed.RAINCLOUD_PATCH, ALL);
        sink.add(GenerationStep.Decoration.UNDERGROUND_DECORATION, WorldFeatures.Placed.NEEDLE_TIP, ALL);
        // Each MISTSEA-only placement is paired with a counterpart for the other three biomes:
        // dense versus normal cloudstalks, and common versus rare cloudlets.
        sink.add(GenerationStep.Decoration.VEGETAL_DECORATION, WorldFeatures.Placed.CLOUDSTALKS, NOT_MISTSEA);
        sink.add(GenerationStep.Decoration.VEGETAL_DECORATION, WorldFeatures.Placed.CLOUDSTALKS_DENSE, Set.of(ModBiomes.MISTSEA));
        sink.add(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, WorldFeatures.Placed.CLOUDLETS, Set.of(ModBiomes.MISTSEA));
        sink.add(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, WorldFeatures.Placed.CLOUDLETS_RARE, NOT_MISTSEA);
    }

    /**
     * Resolves the configured feature and registers the placed feature under key. The modifiers
     * are kept in the order given, which sets the order they run at generation. List.of throws if
     * any modifier is null.
     */
    private static void register(BootstrapContext<PlacedFeature> context,
                                 HolderGetter<ConfiguredFeature<?, ?>> configured,
                                 ResourceKey<PlacedFeature> key,
                                 ResourceKey<ConfiguredFeature<?, ?>> feature,
                                 PlacementModifier... modifiers) {
        PlacementUtils.register(context, key, configured.getOrThrow(feature), new ArrayList<>(List.of(modifiers)));
    }
}
