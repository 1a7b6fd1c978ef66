/*
 * Generates the Stalled Engine's data: translations, block states and models, recipes, pickaxe
 * tags, sound definitions, the structure and its placement, chest loot and a four-step advancement
 * chain. Each overridden method receives one generator's provider and adds entries for this
 * content. addProviders registers the generators the shared hooks don't cover: loot tables,
 * advancements and the biome tag. The structure key links several methods: structures registers
 * it, structureSets and the "visited" advancement look it up, and the structure only spawns in
 * biomes that addProviders puts into HAS_STALLED_ENGINE.
 */
package net.eltarix.upfall.content.engine;

import java.util.List;
import java.util.function.Consumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.engine.worldgen.StalledEngineStructure;
import net.eltarix.upfall.content.machines.MachinesBlocks;
import net.eltarix.upfall.content.machines.MachinesItems;
import net.eltarix.upfall.content.quantum.QuantumItems;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModSoundProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.advancements.criterion.ItemPredicate;
import net.minecraft.advancements.criterion.LocationPredicate;
import net.minecraft.advancements.criterion.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

/**
 * Data for the Stalled Engine: block states and models, recipes, tags, lang,
 * sounds, loot tables, the structure and its advancements.
 */
final class EngineData implements DataContribution {

    /** Biomes the Stalled Engine may generate in. */
    public static final TagKey<Biome> HAS_STALLED_ENGINE =
            TagKey.create(Registries.BIOME, Upfall.id("has_structure/stalled_engine"));

    /**
     * Adds every English string this content shows: sound subtitles, book pages, drain regulator
     * chat messages and the advancement titles and descriptions.
     */
    @Override
    public void lang(ModLanguageProvider lang) {
        // Each entry in EngineSounds.SUBTITLES maps a sound path to its text;
        // ModLanguageProvider.subtitle turns the path into the subtitle key.
        EngineSounds.SUBTITLES.forEach((path, text) ->
                lang.add(ModLanguageProvider.subtitle(path), text));

        // Each page of each book gets its own key from pageKey(i), so a book with three pages adds
        // keys for indices 0, 1 and 2 in page order.
        for (EngineBooks.Book book : EngineBooks.all())
            for (int i = 0; i < book.pages().size(); i++)
                lang.add(book.pageKey(i), book.pages().get(i));

        // The status text has two %s placeholders, filled in order by the arguments of whatever
        // message uses this key.
        lang.add("message.upfall.drain_regulator.status", "Drain valves open: %s / %s");
        lang.add("message.upfall.drain_regulator.drained", "The vault has been drained");

        lang.add("advancements.upfall.stalled_engine.title", "Stalled, Not Dead");
        lang.add("advancements.upfall.stalled_engine.description",
                "Find a Stalled Engine, the ruined pump hall of the Rustworks, whose chests hold machine blueprints");

        // The kairite_gear, machine and veil_mask keys must match the names passed to obtain,
        // which builds "advancements.upfall.<name>.title" and ".description" from them.
        lang.add("advancements.upfall.kairite_gear.title", "Perfect Timing");
        lang.add("advancements.upfall.kairite_gear.description",
                "Obtain a Kairite Gear by mining Rustworks Kairite ore as it flares, or from nine Kairite Dust");

        lang.add("advancements.upfall.machine.title", "Clockwork");
        lang.add("advancements.upfall.machine.description",
                "Smith a machine from a Stalled Engine blueprint, its base and a Kairite Gear");

        lang.add("advancements.upfall.veil_mask.title", "Breathe Easy");
        lang.add("advancements.upfall.veil_mask.description",
                "Smith a Veil Mask from its blueprint, an iron helmet and a Kairite Gear to brave the Veil Gas");
    }

    @Override
    public void blockStates(ModBlockStateProvider states) {
        // The mist block gets a translucent cube; the engraved rustslate gets a plain cube with
        // the same texture on all six faces and a matching item model.
        states.translucentCube(EngineBlocks.STAGNANT_MIST, false);

        states.simpleBlockWithItem(EngineBlocks.ENGRAVED_RUSTSLATE.get(),
                states.cubeAll(EngineBlocks.ENGRAVED_RUSTSLATE.get()));

        // The drain valve and drain regulator have multi-variant states built in EngineModels.
        EngineModels.blockStates(states);
    }

    @Override
    public void recipes(RecipeContext recipes) {
        // Pipe valve over Kairite dust.
        recipes.save(recipes.shaped(RecipeCategory.REDSTONE, EngineBlocks.DRAIN_VALVE.get())
                        .define('V', RustworksBlocks.PIPE_VALVE.get())
                        .define('D', RustworksItems.KAIRITE_DUST.get())
                        .pattern("V")
                        .pattern("D")
                        .unlockedBy(RecipeContext.hasName(RustworksItems.KAIRITE_DUST.get()),
                                recipes.has(RustworksItems.KAIRITE_DUST.get())),
                Upfall.id("drain_valve"));

        // Engraved rustslate is cut from polished or plain rustslate.
        stonecut(recipes, RustworksBlocks.POLISHED_RUSTSLATE.get(), EngineBlocks.ENGRAVED_RUSTSLATE.get());
        // Both inputs give the same result, so stonecut puts the input's name into each recipe id
        // to keep the two recipes from overwriting each other.
        stonecut(recipes, RustworksBlocks.RUSTSLATE.get(), EngineBlocks.ENGRAVED_RUSTSLATE.get());
    }

    /** A stonecutting recipe named after its result and input, so each pair gets its own id. */
    private static void stonecut(RecipeContext recipes, ItemLike input, ItemLike result) {
        // The id reads "<result>_from_<input>_stonecutting" under the mod namespace, using
        // RecipeContext.itemName for both parts, and the recipe unlocks once the player holds the
        // input.
        recipes.stonecutting(Ingredient.of(input), RecipeCategory.BUILDING_BLOCKS, result)
                .unlockedBy(RecipeContext.hasName(input), recipes.has(input))
                .save(recipes.output(), Upfall.id(RecipeContext.itemName(result) + "_from_"
                        + RecipeContext.itemName(input) + "_stonecutting").toString());
    }

    @Override
    public void blockTags(ModTagProviders.Blocks tags) {
        // Puts the three engine blocks in the vanilla pickaxe tag so a pickaxe counts as the right
        // tool for them.
        tags.tag(BlockTags.MINEABLE_WITH_PICKAXE).add(
                EngineBlocks.DRAIN_VALVE.get(),
                EngineBlocks.DRAIN_REGULATOR.get(),
                EngineBlocks.ENGRAVED_RUSTSLATE.get()
        );
    }

    @Override
    public void sounds(ModSoundProvider sounds) {
        // Each engine sound is defined by layering two vanilla sound events, mostly pitched below
        // normal to give a heavier, rusted tone.
        sounds.addSound(EngineSounds.VALVE_TURN, ModSoundProvider.def(EngineSounds.VALVE_TURN)
                .with(ModSoundProvider.event("block.iron_trapdoor.open").pitch(.6).volume(.8))
                .with(ModSoundProvider.event("block.chain.place").pitch(.7)));

        sounds.addSound(EngineSounds.REGULATOR_CLANK, ModSoundProvider.def(EngineSounds.REGULATOR_CLANK)
                .with(ModSoundProvider.event("block.anvil.land").pitch(.6).volume(.25))
                .with(ModSoundProvider.event("block.iron_door.close").pitch(.5)));

        sounds.addSound(EngineSounds.REGULATOR_DRAIN, ModSoundProvider.def(EngineSounds.REGULATOR_DRAIN)
                .with(ModSoundProvider.event("block.bubble_column.whirlpool_inside").pitch(.6).volume(.7))
                .with(ModSoundProvider.event("block.fire.extinguish").pitch(.5).volume(.4)));
    }

    @Override
    public void structures(BootstrapContext<Structure> context) {
        // The structure may generate in any biome of HAS_STALLED_ENGINE, during the surface
        // structure step; TerrainAdjustment.NONE leaves the surrounding terrain as it is instead
        // of carving or filling around the building.
        context.register(EngineStructures.STALLED_ENGINE, new StalledEngineStructure(
                new Structure.StructureSettings.Builder(context.lookup(Registries.BIOME)
                        .getOrThrow(HAS_STALLED_ENGINE))
                        .generationStep(GenerationStep.Decoration.SURFACE_STRUCTURES)
                        .terrainAdapation(TerrainAdjustment.NONE)
                        .build()));
    }

    @Override
    public void structureSets(BootstrapContext<StructureSet> context) {
        // Spacing 12 and separation 5 split the world into 12 by 12 chunk regions with at most one
        // attempt each, placed within the first 7 chunks of the region on each axis, so attempts
        // land at least 5 chunks apart. LINEAR spreads the offset evenly, and the last value is
        // the placement salt, so changing it moves every engine. The structure must already be
        // registered, or getOrThrow fails.
        context.register(EngineStructures.STALLED_ENGINE_SET, new StructureSet(
                context.lookup(Registries.STRUCTURE).getOrThrow(EngineStructures.STALLED_ENGINE),
                new RandomSpreadStructurePlacement(12, 5, RandomSpreadType.LINEAR, 1912202611)));
    }

    @Override
    public void addProviders(DataGenContext ctx) {
        // The loot tables come from EngineLoot and are checked against the chest context, since
        // they are only rolled from chests.
        ctx.add(ctx.lootTables("Stalled Engine loot tables", List.of(
                new LootTableProvider.SubProviderEntry(EngineLoot::new, LootContextParamSets.CHEST))));

        // The advancements are written by the static advancements method, passed as the
        // sub-provider.
        ctx.add(ctx.advancements("Stalled Engine advancements",
                List.<AdvancementSubProvider>of(EngineData::advancements)));

        // Fills HAS_STALLED_ENGINE with the Rustworks biome alone, which limits structures to
        // Rustworks.
        ctx.tags(Registries.BIOME, "Stalled Engine Biome Tags", tags ->
                tags.tag(HAS_STALLED_ENGINE).add(ModBiomes.RUSTWORKS));
    }

    /**
     * The Stalled Engine branch, hung under a placeholder for the enter
     * advancement: find the engine, obtain a Kairite Gear, then smith a
     * machine or the Veil Mask.
     */
    private static void advancements(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver) {
        // createPlaceholder only gives the chain a parent id to hang from; that parent advancement
        // is not generated here.
        AdvancementHolder enter = AdvancementSubProvider.createPlaceholder("upfall:upfall/enter");

        // The first step: display(icon, title, description, no background, TASK, toast, chat
        // announcement, not hidden), granted when the player is located inside a Stalled Engine
        // structure.
        AdvancementHolder engine = Advancement.Builder.advancement()
                .parent(enter)
                .display(RustworksBlocks.HEARTGEAR.get(),
                        Component.translatable("advancements.upfall.stalled_engine.title"),
                        Component.translatable("advancements.upfall.stalled_engine.description"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("visited", PlayerTrigger.TriggerInstance.located(
                        LocationPredicate.Builder.inStructure(registries.lookupOrThrow(Registries.STRUCTURE)
                                .getOrThrow(EngineStructures.STALLED_ENGINE))))
                .save(saver, Upfall.id("upfall/stalled_engine").toString());

        // The gear is both the icon and the only item that counts, so holding one Kairite Gear
        // grants this step.
        AdvancementHolder gear = obtain(registries, saver, engine, "kairite_gear",
                RustworksItems.KAIRITE_GEAR.get(), RustworksItems.KAIRITE_GEAR.get());

        // Granted by any one of the machines.
        obtain(registries, saver, gear, "machine", MachinesBlocks.HASTENING_GEAR.get(),
                MachinesBlocks.GEARLIFT.get(),
                MachinesBlocks.PNEUMATIC_PIPE.get(),
                MachinesBlocks.HASTENING_GEAR.get(),
                MachinesBlocks.REWINDER.get(),
                MachinesItems.PHASE_WATCH.get(),
                MachinesBlocks.VOID_TETHER.get());

        // The Veil Mask shares the gear as parent, so it and the machine step sit side by side
        // under the gear.
        obtain(registries, saver, gear, "veil_mask", QuantumItems.VEIL_MASK.get(),
                QuantumItems.VEIL_MASK.get());
    }

    private static AdvancementHolder obtain(HolderLookup.Provider registries,
                                            Consumer<AdvancementHolder> saver,
                                            AdvancementHolder parent, String name,
                                            ItemLike icon, ItemLike... items) {
        // Builds a step named name with the same display flags as the engine step; its id
        // "upfall/<name>" and its translation keys both come from name, and it is granted when the
        // inventory holds any one of items.
        return Advancement.Builder.advancement()
                .parent(parent)
                .display(icon,
                        Component.translatable("advancements.upfall." + name + ".title"),
                        Component.translatable("advancements.upfall." + name + ".description"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("has_item", InventoryChangeTrigger.TriggerInstance.hasItems(
                        anyOf(registries, items)))
                .save(saver, Upfall.id("upfall/" + name).toString());
    }

    private static ItemPredicate.Builder anyOf(HolderLookup.Provider registries, ItemLike... items) {
        // Passing all items to one predicate makes the single criterion match any one of them
        // rather than needing all of them.
        return ItemPredicate.Builder.item().of(registries.lookupOrThrow(Registries.ITEM), items);
    }
}
