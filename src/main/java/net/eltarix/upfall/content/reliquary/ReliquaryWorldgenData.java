/*
 * Supplies the data-generation content for the Tilted Reliquary. It bootstraps the structure
 * entry, then a structure set that looks that entry up, and adds an advancement provider and a
 * biome-tag provider. The structure's allowed biomes are the HAS_TILTED_RELIQUARY tag, which
 * addProviders fills with three mod biomes. The advancement finds the structure through the same
 * TILTED_RELIQUARY key. That key therefore has to resolve both when the set is built and when the
 * advancement is built.
 */
package net.eltarix.upfall.content.reliquary;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.reliquary.worldgen.ReliquaryPlacement;
import net.eltarix.upfall.content.reliquary.worldgen.TiltedReliquaryStructure;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.criterion.LocationPredicate;
import net.minecraft.advancements.criterion.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.network.chat.Component;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureSpawnOverride;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;

/**
 * Worldgen data of the reliquary module: the structure and its set, the biome
 * tag that gates it, and the visit advancement.
 */
final class ReliquaryWorldgenData implements DataContribution {

    @Override
    public void structures(BootstrapContext<Structure> context) {
        // getOrThrow fails at bootstrap if the biome tag is unknown. The structure uses the
        // surface-structures step, no terrain adjustment, and replaces natural spawns inside its
        // bounds.
        context.register(ReliquaryStructures.TILTED_RELIQUARY, new TiltedReliquaryStructure(new Structure.StructureSettings.Builder(
                context.lookup(Registries.BIOME).getOrThrow(ReliquaryStructures.HAS_TILTED_RELIQUARY))
                .generationStep(GenerationStep.Decoration.SURFACE_STRUCTURES)
                .terrainAdapation(TerrainAdjustment.NONE)
                .spawnOverrides(noSpawns())
                .build()));
    }

    /**
     * Empty spawn overrides over the structure's bounding box for every mob category except MISC.
     */
    private static Map<MobCategory, StructureSpawnOverride> noSpawns() {
        // An EnumMap keeps the overrides in enum order.
        Map<MobCategory, StructureSpawnOverride> spawns = new EnumMap<>(MobCategory.class);
        for (MobCategory category : MobCategory.values()) {
            // MISC is left out, so its spawns inside the structure still come from the biome.
            // Every other category gets an empty list over the whole structure's bounding box,
            // which replaces its biome spawns with nothing there.
            if (category != MobCategory.MISC) {
                spawns.put(category, new StructureSpawnOverride(
                        StructureSpawnOverride.BoundingBoxType.STRUCTURE, WeightedList.of()));
            }
        }
        return spawns;
    }

    @Override
    public void structureSets(BootstrapContext<StructureSet> context) {
        // The structure lookup throws unless TILTED_RELIQUARY was bootstrapped in structures, so
        // structures must be built before structure sets.
        context.register(ReliquaryStructures.TILTED_RELIQUARY_SET, new StructureSet(
                context.lookup(Registries.STRUCTURE).getOrThrow(ReliquaryStructures.TILTED_RELIQUARY),
                new ReliquaryPlacement(1_510_202_618)));
    }

    @Override
    public void addProviders(DataGenContext ctx) {
        // The advancements method, wrapped as the single sub-provider of one advancement provider.
        ctx.add(ctx.advancements("Tilted Reliquary visit advancement",
                List.<AdvancementSubProvider>of(ReliquaryWorldgenData::advancements)));
        // These entries fill the same tag that structures looks up for the structure's biome set.
        ctx.tags(Registries.BIOME, "Tilted Reliquary Biome Tags", tags ->
                tags.tag(ReliquaryStructures.HAS_TILTED_RELIQUARY)
                        .add(ModBiomes.DRIFTING_ARCHIPELAGO, ModBiomes.MISTSEA, ModBiomes.GILDED_RIDGE));
    }

    private static void advancements(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver) {
        // The parent is a placeholder that carries only its id, so this provider does not generate
        // it.
        AdvancementHolder parent = AdvancementSubProvider.createPlaceholder("upfall:upfall/enter");
        // The icon is the carved lattice stone, with no background, a TASK frame, a toast and a
        // chat message, and not hidden.
        Advancement.Builder.advancement()
                .parent(parent)
                .display(ReliquaryBlocks.CARVED_LATTICE_STONE.get(),
                        Component.translatable("advancements.upfall.tilted_reliquary.title"),
                        Component.translatable("advancements.upfall.tilted_reliquary.description"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("visited", PlayerTrigger.TriggerInstance.located(
                        LocationPredicate.Builder.inStructure(registries.lookupOrThrow(Registries.STRUCTURE)
                                .getOrThrow(ReliquaryStructures.TILTED_RELIQUARY))))
                .save(saver, Upfall.id("upfall/tilted_reliquary").toString());
    }
}
