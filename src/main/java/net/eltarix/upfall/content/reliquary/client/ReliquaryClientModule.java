/*
 * Wires the reliquary content into client rendering through two event buses. Model layers and
 * entity renderers are registered on the mod event bus. The boss bar draw listener goes on
 * NeoForge's game bus. Renderer constructors bake layers, which requires those layers to be
 * registered through `registerLayers`.
 */
package net.eltarix.upfall.content.reliquary.client;

import net.eltarix.upfall.content.UpfallClientModule;
import net.eltarix.upfall.content.reliquary.ReliquaryEntities;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;

/// Client-only wiring: entity renderers, model layers, and the boss bar overlay.
public class ReliquaryClientModule implements UpfallClientModule {

    @Override
    public void register(IEventBus modEventBus) {
        modEventBus.addListener(ReliquaryClientModule::registerLayers);
        modEventBus.addListener(ReliquaryClientModule::registerRenderers);
        // This listener goes on `NeoForge.EVENT_BUS`, not the mod bus passed in.
        NeoForge.EVENT_BUS.addListener(FoldWardenBossBar::render);
    }

    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(FoldWardenModel.LAYER, FoldWardenModel::createLayer);
        event.registerLayerDefinition(FoldSatelliteModel.LAYER, FoldSatelliteModel::createLayer);
        // `FoldWardenRenderer`'s constructor bakes this layer as well as `FoldWardenModel.LAYER`,
        // so both must be listed here.
        event.registerLayerDefinition(FoldWyrmSegmentModel.LAYER, FoldWyrmSegmentModel::createLayer);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each factory receives the provider context; `FoldWardenRenderer::new` matches its
        // single-argument constructor.
        event.registerEntityRenderer(ReliquaryEntities.FOLD_WARDEN.get(), FoldWardenRenderer::new);
        event.registerEntityRenderer(ReliquaryEntities.FOLD_SATELLITE.get(), FoldSatelliteRenderer::new);
        event.registerEntityRenderer(ReliquaryEntities.FOLD_FRAGMENT.get(), FoldFragmentRenderer::new);
    }
}
