/*
 * Runs on the client's data-gather event. It first turns the worldgen bootstraps and module hooks
 * in REGISTRIES into datapack registry objects for the Upfall namespace. It then hands the event
 * and the resulting lookup future to a DataGenContext. UpfallDataProviders registers its providers
 * through that context before the recipe, tag, sound, particle and model providers are added here.
 * Every provider reads the same registry lookup future, so all of them see the generated worldgen
 * and module entries.
 */
package net.eltarix.upfall.datagen;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.ModConfiguredFeatures;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.eltarix.upfall.worldgen.ModNoises;
import net.eltarix.upfall.worldgen.ModPlacedFeatures;
import net.eltarix.upfall.worldgen.UpfallTerrain;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.ModelProvider;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Starts the data run: builds the datapack registries from the worldgen bootstraps and the
 * modules' hooks, then adds every provider. The client run generates everything, assets included.
 */
@EventBusSubscriber(modid = Upfall.MODID, value = Dist.CLIENT)
public final class UpfallDataGen {

    /** Dimension types and noises first; biomes before the level stems that place them. */
    private static final RegistrySetBuilder REGISTRIES = new RegistrySetBuilder()
            .add(Registries.DIMENSION_TYPE, ModDimensions::bootstrapType)
            .add(Registries.NOISE, ModNoises::bootstrap)
            .add(Registries.NOISE_SETTINGS, UpfallTerrain::bootstrap)
            .add(Registries.CONFIGURED_CARVER, ctx -> UpfallModules.forEachData(data -> data.configuredCarvers(ctx)))
            .add(Registries.CONFIGURED_FEATURE, ModConfiguredFeatures::bootstrap)
            .add(Registries.PLACED_FEATURE, ModPlacedFeatures::bootstrap)
            .add(Registries.BIOME, ModBiomes::bootstrap)
            .add(Registries.STRUCTURE, ctx -> UpfallModules.forEachData(data -> data.structures(ctx)))
            .add(Registries.STRUCTURE_SET, ctx -> UpfallModules.forEachData(data -> data.structureSets(ctx)))
            .add(Registries.LEVEL_STEM, ModDimensions::bootstrapStem)
            .add(Registries.DAMAGE_TYPE, ctx -> UpfallModules.forEachData(data -> data.damageTypes(ctx)))
            .add(Registries.ENCHANTMENT, ctx -> UpfallModules.forEachData(data -> data.enchantments(ctx)));

    /**
     * Only the static event handler is used, so instances are never made.
     */
    private UpfallDataGen() {
    }

    @SubscribeEvent
    public static void gatherData(GatherDataEvent.Client event) {
        // The builder's entries are merged into the registry lookup. Only entries in the Upfall
        // namespace are written out.
        CompletableFuture<HolderLookup.Provider> registries =
                event.createDatapackRegistryObjects(REGISTRIES, Set.of(Upfall.MODID)).getRegistryProvider();
        DataGenContext ctx = new DataGenContext(event, registries);
        // Module providers are registered before the providers below.
        UpfallDataProviders.register(ctx);

        PackOutput output = ctx.output();
        ctx.add(new ModRecipeProvider.Runner(output, registries));
        // The block tag provider is kept because the item tag provider below is built from its
        // contents getter. So the block tags must be created first.
        ModTagProviders.Blocks blockTags = ctx.add(new ModTagProviders.Blocks(output, registries));
        ctx.add(new ModTagProviders.Items(output, registries, blockTags.contentsGetter()));
        // The sound, particle and model providers are added through addClient rather than add.
        ctx.addClient(new ModSoundProvider(output));
        ctx.addClient(new ModParticleProvider(output));
        // An anonymous model provider hands the same block and item generators to both model
        // classes, block states first and item models second.
        ctx.addClient(new ModelProvider(output, Upfall.MODID) {
            @Override
            protected void registerModels(BlockModelGenerators blocks, ItemModelGenerators items) {
                new ModBlockStateProvider(blocks, items).register();
                new ModItemModelProvider(blocks, items).register();
            }
        });
    }
}
