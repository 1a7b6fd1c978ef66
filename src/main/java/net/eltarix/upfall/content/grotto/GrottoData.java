/*
 * Supplies the Crystal Grotto's generated resources through DataContribution callbacks: block and
 * item models, block loot tables, crafting recipes, block tags, and the worldgen structure and its
 * structure set. Each callback receives a provider or bootstrap context from the datagen pipeline
 * and registers entries for blocks and items held in GrottoBlocks, ModBlocks and ModItems. The
 * structure set looks up the structure by its CRYSTAL_GROTTO key, so that key must be registered
 * by structures() or getOrThrow fails. addProviders adds a further loot provider alongside these
 * callbacks.
 */
package net.eltarix.upfall.content.grotto;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.grotto.GrottoBlocks.CrystalSet;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.datagen.ModBlockLootProvider;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.minecraft.advancements.criterion.ItemPredicate;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.storage.loot.IntRange;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.LimitCount;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.MatchTool;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

import java.util.List;

import static net.eltarix.upfall.content.grotto.GrottoBlocks.AZURE;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.CRYSTALS;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.LUMEN_DRUSE;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.LUMEN_MOSS;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.LUMEN_ROCK;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.LUMEN_SHARD;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.LUMEN_SPROUTS;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.MISTGLOW_DUST;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.MISTGLOW_LANTERN;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.MOONSHELL;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.ROSE;
import static net.eltarix.upfall.content.grotto.GrottoBlocks.VERDANT;
import static net.eltarix.upfall.content.grotto.GrottoStructures.CRYSTAL_GROTTO;
import static net.eltarix.upfall.content.grotto.GrottoStructures.CRYSTAL_GROTTO_SET;
import static net.eltarix.upfall.datagen.RecipeContext.hasName;
import static net.eltarix.upfall.registry.ModBlocks.GILDED_DUSKSLATE;
import static net.eltarix.upfall.registry.ModBlocks.MISTGLOW_CRYSTAL;
import static net.eltarix.upfall.registry.ModItems.NIMBUSITE_INGOT;

/** The Crystal Grotto feature's data outputs (see {@link DataContribution}). */
public class GrottoData implements DataContribution {

    @Override
    public void blockStates(ModBlockStateProvider states) {
        // Each of these four blocks gets one texture on all six faces, plus a matching block item
        // model.
        for (Block block : List.of(LUMEN_ROCK.get(), MOONSHELL.get(), LUMEN_DRUSE.get(), LUMEN_MOSS.get()))
            states.simpleBlockWithItem(block, states.cubeAll(block));
        states.crossPlant(LUMEN_SPROUTS.get(), "lumen_sprouts");
        // Each crystal set's storage block uses glowingCube with a model named after the block
        // itself.
        for (CrystalSet set : CRYSTALS)
            states.simpleBlockWithItem(set.block().get(), states.glowingCube(ModBlockStateProvider.name(set.block().get()), "solid"));
        // The remaining grotto block models are generated by GrottoModels.
        GrottoModels.blockStates(states);
    }

    @Override
    public void itemModels(ModItemModelProvider models) {
        // Flat item models for the two loose items, which have no block form.
        models.basicItem(MISTGLOW_DUST.get());
        models.basicItem(LUMEN_SHARD.get());
    }

    @Override
    public void blockLoot(ModBlockLootProvider loot) {
        // Silk touch drops the crystal block itself; otherwise dust drops at 3 to 4, fortune adds
        // a uniform 0 to level bonus, and LimitCount clamps the result to 1..4. Example: a roll of
        // 3 with a Fortune III bonus of 2 gives 5, which is cut to 4. Explosion decay may lose
        // items when the block is blown up.
        loot.add(MISTGLOW_CRYSTAL.get(), loot.createSilkTouchDispatchTable(MISTGLOW_CRYSTAL.get(),
                loot.explosionDecay(MISTGLOW_CRYSTAL.get(), LootItem.lootTableItem(MISTGLOW_DUST.get())
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(3.0F, 4.0F)))
                        .apply(ApplyBonusCount.addUniformBonusCount(loot.fortuneEnchantment()))
                        .apply(LimitCount.limitCount(IntRange.range(1, 4))))));
        // Without silk touch, gold nuggets drop at 2 to 6, and the ore-style fortune formula
        // multiplies that count rather than adding to it, with no upper cap.
        loot.add(GILDED_DUSKSLATE.get(), loot.createSilkTouchDispatchTable(GILDED_DUSKSLATE.get(),
                loot.explosionDecay(GILDED_DUSKSLATE.get(), LootItem.lootTableItem(Items.GOLD_NUGGET)
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(2.0F, 6.0F)))
                        .apply(ApplyBonusCount.addOreBonusCount(loot.fortuneEnchantment())))));
        for (CrystalSet set : CRYSTALS) {
            // With silk touch the cluster drops itself. Otherwise a tool from the
            // CLUSTER_MAX_HARVESTABLES item tag yields 4 shards scaled by fortune, and any other
            // tool yields a flat 2 that is subject to explosion decay. The cast restores the
            // entry-builder type so otherwise() can be chained after when().
            Block cluster = set.cluster().get();
            // Full shard drop with a cluster-harvesting tool, a fixed smaller drop otherwise.
            loot.add(cluster, loot.createSilkTouchDispatchTable(cluster, ((LootPoolSingletonContainer.Builder)
                    LootItem.lootTableItem(LUMEN_SHARD.get())
                    .apply(SetItemCountFunction.setCount(ConstantValue.exactly(4.0F)))
                    .apply(ApplyBonusCount.addOreBonusCount(loot.fortuneEnchantment()))
                    .when(MatchTool.toolMatches(clusterTools(loot)))
            ).otherwise(loot.explosionDecay(cluster, LootItem.lootTableItem(LUMEN_SHARD.get())
                    .apply(SetItemCountFunction.setCount(ConstantValue.exactly(2.0F)))))));
            // Buds only drop themselves, and only with silk touch.
            for (Block bud : List.of(set.large().get(), set.medium().get(), set.small().get()))
                loot.add(bud, LootTable.lootTable()
                        .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F)).when(loot.hasSilkTouch())
                                .add(LootItem.lootTableItem(bud))));
        }
    }

    @Override
    public void recipes(RecipeContext recipes) {
        // A 2x2 grid of dust makes one crystal block. The id is passed as a string to the
        // builder's own save, so it does not clash with any default recipe id for the crystal
        // block.
        recipes.shaped(RecipeCategory.BUILDING_BLOCKS, MISTGLOW_CRYSTAL.get()).define('#', MISTGLOW_DUST.get())
                .pattern("##").pattern("##")
                .unlockedBy(hasName(MISTGLOW_DUST.get()), recipes.has(MISTGLOW_DUST.get()))
                .save(recipes.output(), Upfall.id("mistglow_crystal_from_dust").toString());

        // Gold nuggets and nimbusite ingots frame a middle row of three dust. The recipe is saved
        // through the context helper with an explicit id.
        recipes.save(recipes.shaped(RecipeCategory.DECORATIONS, MISTGLOW_LANTERN.get())
                .define('G', Items.GOLD_NUGGET).define('N', NIMBUSITE_INGOT.get()).define('D', MISTGLOW_DUST.get())
                .pattern("GNG").pattern("DDD").pattern("GNG")
                .unlockedBy(hasName(MISTGLOW_DUST.get()), recipes.has(MISTGLOW_DUST.get())), Upfall.id("mistglow_lantern"));

        // Each dye colour maps to one crystal set, so adding a set means adding a line here with
        // its dye.
        crystalBlock(recipes, AZURE, Items.LIGHT_BLUE_DYE);
        crystalBlock(recipes, ROSE, Items.PINK_DYE);
        crystalBlock(recipes, VERDANT, Items.LIME_DYE);
    }

    /**
     * Four lumen shards plus one dye make the set's storage block; for a set whose name() is n the
     * recipe id is n_crystal_block, so set names must be distinct to keep ids unique.
     */
    private static void crystalBlock(RecipeContext recipes, CrystalSet set, Item dye) {
        recipes.save(recipes.shapeless(RecipeCategory.BUILDING_BLOCKS, set.block().get())
                        .requires(LUMEN_SHARD.get(), 4).requires(dye)
                        .unlockedBy(hasName(LUMEN_SHARD.get()), recipes.has(LUMEN_SHARD.get())),
                Upfall.id(set.name() + "_crystal_block"));
    }

    @Override
    public void blockTags(ModTagProviders.Blocks tags) {
        // One appender is reused so that all pickaxe-mineable blocks, including those added in the
        // loop, go into the same tag.
        TagAppender<Block, Block> pickaxe = tags.tag(BlockTags.MINEABLE_WITH_PICKAXE);
        pickaxe.add(LUMEN_ROCK.get(), MOONSHELL.get(), LUMEN_DRUSE.get(), MISTGLOW_LANTERN.get());
        for (CrystalSet set : CRYSTALS) {
            pickaxe.add(set.block().get());
            // Every entry in the set's clusters() list is added, not only the cluster returned by
            // cluster().
            set.clusters().forEach(cluster -> pickaxe.add(cluster.get()));
        }
        tags.tag(BlockTags.MINEABLE_WITH_HOE).add(LUMEN_MOSS.get());
        // Sprouts break quickly with a sword and, being replaceable, can be overwritten by placing
        // a block into their space.
        tags.tag(BlockTags.SWORD_EFFICIENT).add(LUMEN_SPROUTS.get());
        tags.tag(BlockTags.REPLACEABLE).add(LUMEN_SPROUTS.get());
        // Gives the druse the crystal sounds that vanilla uses for the CRYSTAL_SOUND_BLOCKS tag.
        tags.tag(BlockTags.CRYSTAL_SOUND_BLOCKS).add(LUMEN_DRUSE.get());
    }

    @Override
    public void structures(BootstrapContext<Structure> context) {
        // The grotto may generate in every biome in ModBiomes.ALL; getOrThrow fails the bootstrap
        // if any of those biome keys is missing. It is placed in the underground-structure step
        // and leaves the surrounding terrain unchanged.
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        context.register(CRYSTAL_GROTTO, new GrottoStructure(new Structure.StructureSettings.Builder(
                HolderSet.direct(ModBiomes.ALL.stream().map(biomes::getOrThrow).toList()))
                .generationStep(GenerationStep.Decoration.UNDERGROUND_STRUCTURES)
                .terrainAdapation(TerrainAdjustment.NONE).build()));
    }

    @Override
    public void structureSets(BootstrapContext<StructureSet> context) {
        // The grid has a spacing of 59 chunks and a separation of 22, so each 59 by 59 chunk cell
        // gets one attempt at an offset drawn uniformly from 0 to 36 on each axis. The final
        // number is the placement salt, which decorrelates this grid from other structure sets.
        HolderGetter<Structure> structures = context.lookup(Registries.STRUCTURE);
        context.register(CRYSTAL_GROTTO_SET, new StructureSet(structures.getOrThrow(CRYSTAL_GROTTO),
                new RandomSpreadStructurePlacement(59, 22, RandomSpreadType.LINEAR, 1572864021)));
    }

    @Override
    public void addProviders(DataGenContext ctx) {
        // Adds GrottoLoot's own provider, built from the shared output and registry lookup, to the
        // pipeline beside the block loot above.
        ctx.add(new GrottoLoot.Provider(ctx.output(), ctx.registries()));
    }

    /**
     * Builds a predicate that matches any item in the CLUSTER_MAX_HARVESTABLES item tag. The tag
     * is resolved through the provider's item registry lookup, which throws if that registry is
     * absent.
     */
    private static ItemPredicate.Builder clusterTools(ModBlockLootProvider loot) {
        return ItemPredicate.Builder.item().of(loot.registries().lookupOrThrow(Registries.ITEM), ItemTags.CLUSTER_MAX_HARVESTABLES);
    }
}
