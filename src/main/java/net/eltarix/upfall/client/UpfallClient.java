/*
 * Client-only entry point for the mod. Its constructor, given the mod event bus, adds listeners
 * for block tints, particles, the skywater fluid model, sky and cloud rendering, an item model
 * property, entity layers and renderers. It also adds game-bus listeners for fog and levitite
 * movement, then lets each client feature module register its own. Each registration method just
 * passes registry objects and identifiers to its event.
 */
package net.eltarix.upfall.client;

import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallClientModules;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModEntities;
import net.eltarix.upfall.registry.ModFluids;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "upfall", dist = Dist.CLIENT)
public class UpfallClient {

    /** Tint for the skygrass item. */
    public static final int SKYGRASS_ITEM_COLOR = 0x9FD4C4;

    /**
     * Mod-bus listeners run during loading registration, while NeoForge.EVENT_BUS listeners run
     * during play, which is where fog and per-tick handlers belong.
     */
    public UpfallClient(IEventBus modEventBus, ModContainer container) {
        modEventBus.addListener(UpfallClient::registerBlockColors);
        modEventBus.addListener(UpfallParticle::registerProviders);
        modEventBus.addListener(UpfallClient::registerFluidModels);
        modEventBus.addListener(UpfallClient::registerDimensionEffects);
        modEventBus.addListener(UpfallClient::registerItemProperties);
        modEventBus.addListener(UpfallClient::registerLayers);
        modEventBus.addListener(UpfallClient::registerRenderers);
        NeoForge.EVENT_BUS.addListener(UpfallFog::onRenderFog);
        NeoForge.EVENT_BUS.addListener(UpfallFog::onComputeFogColor);
        NeoForge.EVENT_BUS.addListener(LevititeMovementHandler::onClientTick);
        // Let every feature module register its own client-side handlers.
        UpfallClientModules.ALL.forEach(m -> m.register(modEventBus));
    }

    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Pairs SkyrayModel.LAYER with its layer factory so the skyray renderer can build its
        // model from that layer.
        event.registerLayerDefinition(SkyrayModel.LAYER, SkyrayModel::createLayer);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.SKYRAY.get(), SkyrayRenderer::new);
    }

    private static void registerItemProperties(RegisterRangeSelectItemModelPropertyEvent event) {
        // Registers the updraft compass angle codec under the mod's "updraft_compass" id, so item
        // model definitions can select ranges by that property.
        event.register(Upfall.id("updraft_compass"), UpdraftCompassAngle.MAP_CODEC);
    }

    private static void registerDimensionEffects(RegisterCustomEnvironmentEffectRendererEvent event) {
        // Because one instance is registered as both skybox and cloud renderer for the Upfall
        // effects key, any state it keeps is shared by the two.
        UpfallSkyEffects effects = new UpfallSkyEffects();
        // A single instance serves as both sky and cloud renderer.
        event.registerSkyboxRenderer(ModDimensions.UPFALL_EFFECTS, effects);
        event.registerCloudRenderer(ModDimensions.UPFALL_EFFECTS, effects);
    }

    private static void registerBlockColors(RegisterColorHandlersEvent.BlockTintSources event) {
        // Skygrass takes the vanilla grass tint source, so its colour follows the same grass
        // tinting as vanilla grass.
        event.register(List.of(BlockTintSources.grass()), ModBlocks.SKYGRASS_BLOCK.get());
    }

    private static void registerFluidModels(RegisterFluidModelsEvent event) {
        // Registers one model with still and flowing textures for both the source and flowing
        // skywater fluids.
        event.register(
                new FluidModel.Unbaked(
                        new Material(Upfall.id("block/skywater_still")),
                        new Material(Upfall.id("block/skywater_flow")),
                        null, null),
                ModFluids.SKYWATER,
                ModFluids.FLOWING_SKYWATER
        );
    }
}
