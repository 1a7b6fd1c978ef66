/*
 * Supplies every piece of Chronospire data generation through one DataContribution: the structure
 * and its placement set, the vault loot table, two advancements, the biome tag that limits where
 * the structure may appear, English strings, block and item models, recipes and block tags. The
 * structure is bound to the HAS_CHRONOSPIRE biome tag, and addProviders fills that tag with two
 * biomes. The first advancement is unlocked by standing inside STRUCTURE, and both advancements
 * use translation keys that lang() defines. Key names shared between these methods must stay
 * identical, or the generated references will not match.
 */
package net.eltarix.upfall.content.chronospire.data;

import java.util.List;
import java.util.function.Consumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.chronospire.ChronoBlocks;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.chronospire.worldgen.ChronospireStructure;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.advancements.criterion.LocationPredicate;
import net.minecraft.advancements.criterion.PlayerTrigger;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Everything the Chronospire needs from data generation, gathered in one
 * {@link DataContribution} instead of being spread across each provider.
 */
public class ChronospireData implements DataContribution {
    /**
     * The structure and its set share the path "chronospire" but are kept apart because they live
     * in different registries.
     */
    public static final ResourceKey<Structure> STRUCTURE = ResourceKey.create(
            Registries.STRUCTURE, Upfall.id("chronospire"));
    public static final ResourceKey<StructureSet> STRUCTURE_SET = ResourceKey.create(
            Registries.STRUCTURE_SET, Upfall.id("chronospire"));

    /**
     * Biomes where the structure may generate; addProviders adds its members, and structures()
     * resolves it with getOrThrow.
     */
    public static final TagKey<Biome> HAS_CHRONOSPIRE = TagKey.create(Registries.BIOME,
            Upfall.id("has_structure/chronospire"));

    @Override
    public void structures(BootstrapContext<Structure> context) {
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        // TerrainAdjustment.NONE leaves the ground around the structure unchanged, so nothing is
        // buried or raised to meet it, which suits a structure meant to float.
        context.register(STRUCTURE, new ChronospireStructure(new Structure.StructureSettings.Builder(
                biomes.getOrThrow(HAS_CHRONOSPIRE))
                .generationStep(GenerationStep.Decoration.TOP_LAYER_MODIFICATION)
                .terrainAdapation(TerrainAdjustment.NONE)
                .build()));
    }

    @Override
    public void structureSets(BootstrapContext<StructureSet> context) {
        // Random spread with spacing 80 and separation 27, measured in chunks: the world is cut
        // into 80 by 80 chunk cells with at most one start each, offset at random from 0 to 52
        // chunks in each axis (80 minus 27 gives 53 choices). The last number is the placement
        // salt, so changing it moves every spire in existing seeds.
        context.register(STRUCTURE_SET, new StructureSet(
                context.lookup(Registries.STRUCTURE).getOrThrow(STRUCTURE),
                new RandomSpreadStructurePlacement(80, 27, RandomSpreadType.LINEAR, 20261011)));
    }

    @Override
    public void addProviders(DataGenContext ctx) {
        // The sub-provider is registered for the chest parameter set, matching the vault table
        // that ChronospireLootProvider writes.
        ctx.add(ctx.lootTables("Chronospire Loot Tables", List.of(
                new LootTableProvider.SubProviderEntry(ChronospireLootProvider::new, LootContextParamSets.CHEST))));
        ctx.add(ctx.advancements("Chronospire Advancements",
                List.of((AdvancementSubProvider) ChronospireData::advancements)));
        // This tag supplies the biomes that structures() binds the spire to, so removing a biome
        // here stops the structure from generating there.
        ctx.tags(Registries.BIOME, "Chronospire Biome Tags",
                tags -> tags.tag(HAS_CHRONOSPIRE)
                        .add(ModBiomes.DRIFTING_ARCHIPELAGO, ModBiomes.MISTSEA));
    }

    /**
     * Builds two chained advancements and passes each to saver; the second names the first as its
     * parent, so the first has to be saved before the second.
     */
    private static void advancements(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver) {
        // A placeholder only refers to the existing upfall/enter advancement by id and generates
        // nothing, so that advancement must be produced elsewhere for the tree to link up.
        AdvancementHolder enter = AdvancementSubProvider.createPlaceholder("upfall:upfall/enter");

        // Unlocked when the player is located inside the Chronospire structure; the display flags
        // set a toast and a chat announcement and leave it visible before it is earned.
        AdvancementHolder spire = Advancement.Builder.advancement().parent(enter)
                .display(ChronoBlocks.HOUR_DIAL.get(),
                        Component.translatable("advancements.upfall.chronospire.title"),
                        Component.translatable("advancements.upfall.chronospire.description"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("in_chronospire", PlayerTrigger.TriggerInstance.located(
                        LocationPredicate.Builder.inStructure(registries.lookupOrThrow(Registries.STRUCTURE).getOrThrow(STRUCTURE))))
                .save(saver, Upfall.id("upfall/chronospire").toString());

        // A CHALLENGE frame earned as soon as the hourglass enters the inventory, however it got
        // there.
        Advancement.Builder.advancement().parent(spire)
                .display(ChronoRegistries.REWINDING_HOURGLASS.get(),
                        Component.translatable("advancements.upfall.rewinding_hourglass.title"),
                        Component.translatable("advancements.upfall.rewinding_hourglass.description"),
                        null, AdvancementType.CHALLENGE, true, true, false)
                .addCriterion("has_hourglass", InventoryChangeTrigger.TriggerInstance.hasItems(
                        ChronoRegistries.REWINDING_HOURGLASS.get()))
                .save(saver, Upfall.id("upfall/rewinding_hourglass").toString());
    }

    @Override
    public void lang(ModLanguageProvider lang) {
        // Each advancement key here must match the Component.translatable keys used in
        // advancements() exactly.
        lang.add("advancements.upfall.chronospire.title", "Keeper of Hours");
        lang.add("advancements.upfall.chronospire.description",
                "Find a Chronospire, the floating tower that turns with the days of the Overworld");
        lang.add("advancements.upfall.rewinding_hourglass.title", "Borrowed Time");
        lang.add("advancements.upfall.rewinding_hourglass.description",
                "Solve the puzzles of a Chronospire and take the Rewinding Hourglass from its vault");

        lang.add("chronospire.upfall.phase.dawn", "Dawn");
        lang.add("chronospire.upfall.phase.noon", "Noon");
        lang.add("chronospire.upfall.phase.dusk", "Dusk");
        lang.add("chronospire.upfall.phase.midnight", "Midnight");

        lang.add("block.upfall.hour_dial.desc",
                "Shows the hour of the Chronospire. The tower keeps the days of the Overworld: "
                        + "Dawn, Noon, Dusk and Midnight, five minutes each.");
        lang.add("block.upfall.phase_stone.desc",
                "Solid only during its own hour. It flickers before it fades.");

        // Filled with three arguments in order: the current phase, the remaining time, and the
        // next phase.
        lang.add("message.upfall.hour_dial", "Hour of the Chronospire: %s. %s until %s.");

        lang.add("message.upfall.glyph.watch",
                "The glyphs remember an order. Watch them light up, then strike them in the same order.");
        lang.add("message.upfall.glyph.idle", "Use the Glyph Pedestal to awaken the glyphs.");
        // Two arguments: the current step number, then the total number of steps.
        lang.add("message.upfall.glyph.progress", "Glyph %s of %s");
        lang.add("message.upfall.glyph.wrong",
                "Wrong glyph: they fall silent. Use the pedestal to watch them again.");
        lang.add("message.upfall.glyph.reset", "The glyphs fall silent.");
        lang.add("message.upfall.glyph.solved",
                "The glyphs ring as one. The seal around the lift dissolves.");
        lang.add("message.upfall.glyph.at_rest", "The glyphs are at rest. The lift is free.");

        // One argument, the phase the wheels must all match.
        lang.add("message.upfall.wheel.hint",
                "Turn the five wheels until all of them show the hour of the Spire: %s. "
                        + "Each wheel drags its two neighbours. Sneak to reset.");
        lang.add("message.upfall.wheel.locked", "The wheels are locked in place.");
        lang.add("message.upfall.wheel.scrambled", "The wheels spin back into disorder.");
        lang.add("message.upfall.wheel.solved",
                "The hours align. The seals of the Chronospire dissolve, up to its crown.");
        lang.add("message.upfall.wheel.at_rest",
                "The hours are aligned. The way to the crown is open.");

        lang.add("message.upfall.hourglass.empty", "The sand has nothing to remember yet.");

        lang.add("item.upfall.rewinding_hourglass.desc",
                "Use to return to where you last stood, at least 3 seconds ago. Recharges in 20 seconds.");
    }

    @Override
    public void blockStates(ModBlockStateProvider states) {
        // Five plain blocks, each getting a block state, a cube model with one texture on every
        // face, and a matching item model.
        for (DeferredBlock<net.minecraft.world.level.block.Block> block : List.of(
                ChronoBlocks.CHRONOSTONE, ChronoBlocks.CHRONOSTONE_BRICKS, ChronoBlocks.CHISELED_CHRONOSTONE,
                ChronoBlocks.GILDED_CHRONOSTONE, ChronoBlocks.WARDED_CHRONOSTONE)) {
            states.simpleBlockWithItem(block.get(), states.cubeAll(block.get()));
        }
        // Chronoglass is translucent and is not in the plain cube list; ChronospireModels then
        // covers the blocks that need custom models.
        states.translucentCube(ChronoBlocks.CHRONOGLASS, true);
        ChronospireModels.blockStates(states);
    }

    @Override
    public void itemModels(ModItemModelProvider models) {
        models.basicItem(ChronoRegistries.REWINDING_HOURGLASS.get());
    }

    @Override
    public void recipes(RecipeContext recipes) {
        // A 2x2 square of chronostone gives 4 bricks, matching the stonecutter yield of 1 brick
        // per chronostone.
        recipes.shaped(RecipeCategory.BUILDING_BLOCKS, ChronoBlocks.CHRONOSTONE_BRICKS.get(), 4)
                .pattern("##").pattern("##")
                .define('#', ChronoBlocks.CHRONOSTONE.get())
                .unlockedBy(RecipeContext.hasName(ChronoBlocks.CHRONOSTONE.get()),
                        recipes.has(ChronoBlocks.CHRONOSTONE.get()))
                .save(recipes.output());

        // Chiseled chronostone can be cut from either stone or bricks, so each cut gets its own
        // explicit id; a default id derived only from the result would make those two recipes
        // clash.
        stonecutting(recipes, ChronoBlocks.CHRONOSTONE.get(), ChronoBlocks.CHRONOSTONE_BRICKS.get());
        stonecutting(recipes, ChronoBlocks.CHRONOSTONE.get(), ChronoBlocks.CHISELED_CHRONOSTONE.get());
        stonecutting(recipes, ChronoBlocks.CHRONOSTONE_BRICKS.get(), ChronoBlocks.CHISELED_CHRONOSTONE.get());

        // Two bricks and two gold ingots set on the diagonal make 4 gilded blocks.
        recipes.shaped(RecipeCategory.BUILDING_BLOCKS, ChronoBlocks.GILDED_CHRONOSTONE.get(), 4)
                .pattern("#G").pattern("G#")
                .define('#', ChronoBlocks.CHRONOSTONE_BRICKS.get())
                .define('G', Items.GOLD_INGOT)
                .unlockedBy(RecipeContext.hasName(ChronoBlocks.CHRONOSTONE_BRICKS.get()),
                        recipes.has(ChronoBlocks.CHRONOSTONE_BRICKS.get()))
                .save(recipes.output());

        recipes.shaped(RecipeCategory.REDSTONE, ChronoBlocks.HOUR_DIAL.get())
                .pattern(" C ").pattern("#G#").pattern("###")
                .define('C', Items.CLOCK)
                .define('G', Items.GOLD_INGOT)
                .define('#', ChronoBlocks.CHRONOSTONE_BRICKS.get())
                .unlockedBy(RecipeContext.hasName(ChronoBlocks.CHRONOSTONE_BRICKS.get()),
                        recipes.has(ChronoBlocks.CHRONOSTONE_BRICKS.get()))
                .save(recipes.output());

        // Four chronostone corners, four gold nuggets on the edges and one mistglow crystal in the
        // centre give 4 lanterns; unlocking depends on the crystal, not on the stone.
        recipes.shaped(RecipeCategory.DECORATIONS, ChronoBlocks.PHASE_LANTERN.get(), 4)
                .pattern("#G#").pattern("GMG").pattern("#G#")
                .define('#', ChronoBlocks.CHRONOSTONE.get())
                .define('G', Items.GOLD_NUGGET)
                .define('M', ModBlocks.MISTGLOW_CRYSTAL.get())
                .unlockedBy(RecipeContext.hasName(ModBlocks.MISTGLOW_CRYSTAL.get()),
                        recipes.has(ModBlocks.MISTGLOW_CRYSTAL.get()))
                .save(recipes.output());
    }

    /**
     * The id takes the form result_from_input_stonecutting under the mod namespace, which keeps it
     * unique for each input and output pair.
     */
    private static void stonecutting(RecipeContext recipes, net.minecraft.world.level.block.Block input,
                                     net.minecraft.world.level.block.Block result) {
        recipes.stonecutting(Ingredient.of(input), RecipeCategory.BUILDING_BLOCKS, result)
                .unlockedBy(RecipeContext.hasName(input), recipes.has(input))
                .save(recipes.output(), Upfall.id(RecipeContext.itemName(result)
                        + "_from_" + RecipeContext.itemName(input) + "_stonecutting").toString());
    }

    @Override
    public void blockTags(ModTagProviders.Blocks tags) {
        // Only the ordinary building blocks need a pickaxe; the warded blocks below are not in
        // this tag.
        tags.tag(BlockTags.MINEABLE_WITH_PICKAXE).add(
                ChronoBlocks.CHRONOSTONE.get(), ChronoBlocks.CHRONOSTONE_BRICKS.get(),
                ChronoBlocks.CHISELED_CHRONOSTONE.get(), ChronoBlocks.GILDED_CHRONOSTONE.get(),
                ChronoBlocks.HOUR_DIAL.get(), ChronoBlocks.PHASE_LANTERN.get());

        // The structure's guarding and puzzle blocks: immune to the Wither and
        // the dragon, and never replaced by features.
        Block[] warded = {
                ChronoBlocks.WARDED_CHRONOSTONE.get(), ChronoBlocks.CHRONOGLASS.get(),
                ChronoBlocks.PHASE_STONE.get(), ChronoBlocks.CHRONOGLYPH.get(),
                ChronoBlocks.GLYPH_PEDESTAL.get(), ChronoBlocks.PHASE_WHEEL.get(),
                ChronoBlocks.CHRONO_GNOMON.get(), ChronoBlocks.CHRONO_SEAL.get(),
                ChronoBlocks.CHRONO_CURRENT.get(), ChronoBlocks.DRIFT_PLATE.get()
        };
        // All three tags share one array, so a block added to it gains all three immunities
        // together.
        tags.tag(BlockTags.WITHER_IMMUNE).add(warded);
        tags.tag(BlockTags.DRAGON_IMMUNE).add(warded);
        tags.tag(BlockTags.FEATURES_CANNOT_REPLACE).add(warded);
    }
}
