/*
 * Supplies the Pearl Aerie's generated assets and data: English and French names, the
 * weathered-brick model, loot and pickaxe tag, the structure and its placement set, chest loot
 * tables, two advancements and the biome tag that decides where the structure may spawn. The
 * structure reads its allowed biomes from HAS_PEARL_AERIE, and addProviders fills that tag with
 * the Drifting Archipelago, so the two stay linked. Advancement text is referenced by translation
 * key, so the keys written in lang and langFr must match those used in advancements.
 */
package net.eltarix.upfall.content.aerie;

import java.util.List;
import java.util.function.Consumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.aerie.worldgen.PearlAerieStructure;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.datagen.ModBlockLootProvider;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModFrenchLanguageProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.advancements.criterion.LocationPredicate;
import net.minecraft.advancements.criterion.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

final class AerieData implements DataContribution {

    @Override
    public void lang(ModLanguageProvider lang) {
        lang.add(AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get(), "Weathered Pearlstone Bricks");
        lang.add(AerieItems.GRAVITY_SCEPTRE.get(), "Gravity Sceptre");
        lang.add("item.upfall.gravity_sceptre.desc",
                "Use to become Weightless and walk on the ceiling above you. Use again to let go.");
        lang.add("advancements.upfall.pearl_aerie.title", "City in the Clouds");
        lang.add("advancements.upfall.pearl_aerie.description",
                "Find a Pearl Aerie, the abandoned city of the sky builders in the Drifting Archipelago");
        lang.add("advancements.upfall.gravity_sceptre.title", "Sceptre of the Builders");
        lang.add("advancements.upfall.gravity_sceptre.description",
                "Recover the Gravity Sceptre from the keep of a Pearl Aerie");
    }

    @Override
    public void langFr(ModFrenchLanguageProvider lang) {
        // The French side writes raw translation keys instead of passing the block and item, so
        // renaming the weathered bricks or the sceptre means updating these strings by hand.
        lang.add("block.upfall.weathered_pearlstone_bricks", "Briques de pearlstone usées");
        lang.add("item.upfall.gravity_sceptre", "Sceptre de gravité");
        lang.add("item.upfall.gravity_sceptre.desc",
                "Utilisez-le pour passer en apesanteur et marcher au plafond au-dessus de vous. Réutilisez-le pour lâcher prise.");
        lang.add("advancements.upfall.pearl_aerie.title", "La cité dans les nuages");
        lang.add("advancements.upfall.pearl_aerie.description",
                "Trouvez une Aire de pearlstone, la cité abandonnée des bâtisseurs du ciel, dans l'Archipel à la dérive");
        lang.add("advancements.upfall.gravity_sceptre.title", "Le sceptre des bâtisseurs");
        lang.add("advancements.upfall.gravity_sceptre.description",
                "Récupérez le Sceptre de gravité dans le donjon d'une Aire de pearlstone");
    }

    @Override
    public void blockStates(ModBlockStateProvider states) {
        // cubeAll puts one texture on all six faces, and simpleBlockWithItem gives the block item
        // that same model.
        states.simpleBlockWithItem(AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get(),
                states.cubeAll(AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get()));
    }

    @Override
    public void itemModels(ModItemModelProvider models) {
        // handheldItem makes the sceptre render in hand angled like a tool rather than in the
        // default generated item pose.
        models.handheldItem(AerieItems.GRAVITY_SCEPTRE.get());
    }

    @Override
    public void blockLoot(ModBlockLootProvider loot) {
        // Silk touch keeps the weathered bricks; otherwise they crumble back to cracked bricks.
        loot.add(AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get(), loot.createSingleItemTableWithSilkTouch(
                AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get(), ModBlocks.CRACKED_PEARLSTONE_BRICKS.get()));
    }

    @Override
    public void blockTags(ModTagProviders.Blocks tags) {
        // Without this tag entry a pickaxe would not count as the correct tool for the bricks.
        tags.tag(BlockTags.MINEABLE_WITH_PICKAXE).add(AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get());
    }

    @Override
    public void structures(BootstrapContext<Structure> structures) {
        // The biome set comes from the HAS_PEARL_AERIE tag, generation runs in the
        // surface-structures step, and TerrainAdjustment.NONE leaves the surrounding terrain
        // unreshaped around the pieces.
        structures.register(AerieStructures.PEARL_AERIE, new PearlAerieStructure(new Structure.StructureSettings.Builder(
                        structures.lookup(Registries.BIOME).getOrThrow(AerieStructures.HAS_PEARL_AERIE))
                .generationStep(GenerationStep.Decoration.SURFACE_STRUCTURES)
                .terrainAdapation(TerrainAdjustment.NONE)
                .build()));
    }

    @Override
    public void structureSets(BootstrapContext<StructureSet> sets) {
        // Random-spread placement with spacing 96 and separation 40 chunks: the world is split
        // into 96-by-96-chunk cells with at most one attempt per cell, and LINEAR picks the offset
        // within the first 96 - 40 = 56 chunks on each axis, so attempts in neighbouring cells
        // land at least 40 chunks apart. The fixed salt keeps this grid from lining up with other
        // sets of the same spacing.
        sets.register(AerieStructures.PEARL_AERIE_SET, new StructureSet(
                sets.lookup(Registries.STRUCTURE).getOrThrow(AerieStructures.PEARL_AERIE),
                new RandomSpreadStructurePlacement(96, 40, RandomSpreadType.LINEAR, 1012202614)));
    }

    @Override
    public void addProviders(DataGenContext ctx) {
        // AerieLoot::new is called with the registry lookup when the provider runs, and the CHEST
        // parameter set means the tables are validated as chest loot.
        ctx.add(ctx.lootTables("Pearl Aerie loot tables",
                List.of(new LootTableProvider.SubProviderEntry(AerieLoot::new, LootContextParamSets.CHEST))));
        // The cast gives the static advancements method its functional type as an
        // AdvancementSubProvider inside List.of.
        ctx.add(ctx.advancements("Pearl Aerie advancements",
                List.of((AdvancementSubProvider) AerieData::advancements)));
        // This tag is what the structure's biome list resolves to; adding a biome here lets the
        // Pearl Aerie spawn there too.
        ctx.tags(Registries.BIOME, "Pearl Aerie Biome Tags", tags -> tags.tag(AerieStructures.HAS_PEARL_AERIE)
                .add(ModBiomes.DRIFTING_ARCHIPELAGO));
    }

    // --- Advancements ------------------------------------------------------------------------

    private static void advancements(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver) {
        // A placeholder holder names the parent by id only, linking these advancements under
        // upfall:upfall/enter without generating that advancement here.
        AdvancementHolder enter = AdvancementSubProvider.createPlaceholder("upfall:upfall/enter");
        // Granted when the player stands inside a Pearl Aerie; the display is a TASK with no
        // background, shown as a toast and announced in chat, not hidden. Its holder becomes the
        // sceptre advancement's parent.
        AdvancementHolder visited = Advancement.Builder.advancement()
                .parent(enter)
                .display(ModBlocks.CHISELED_PEARLSTONE_BRICKS.get(),
                        Component.translatable("advancements.upfall.pearl_aerie.title"),
                        Component.translatable("advancements.upfall.pearl_aerie.description"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("visited", PlayerTrigger.TriggerInstance.located(LocationPredicate.Builder.inStructure(
                        registries.lookupOrThrow(Registries.STRUCTURE).getOrThrow(AerieStructures.PEARL_AERIE))))
                .save(saver, Upfall.id("upfall/pearl_aerie").toString());
        // A GOAL that completes once the sceptre is in the player's inventory, saved as
        // upfall:upfall/gravity_sceptre under the aerie advancement.
        Advancement.Builder.advancement()
                .parent(visited)
                .display(AerieItems.GRAVITY_SCEPTRE.get(),
                        Component.translatable("advancements.upfall.gravity_sceptre.title"),
                        Component.translatable("advancements.upfall.gravity_sceptre.description"),
                        null, AdvancementType.GOAL, true, true, false)
                .addCriterion("sceptre", InventoryChangeTrigger.TriggerInstance.hasItems(AerieItems.GRAVITY_SCEPTRE.get()))
                .save(saver, Upfall.id("upfall/gravity_sceptre").toString());
    }
}
