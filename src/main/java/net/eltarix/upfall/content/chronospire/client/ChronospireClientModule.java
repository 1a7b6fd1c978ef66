/*
 * Hooks a listener onto the mod event bus so that, when renderers are registered, the drift
 * platform entity type gets a DriftPlatformRenderer built from the provider context.
 */
package net.eltarix.upfall.content.chronospire.client;

import net.eltarix.upfall.content.UpfallClientModule;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-side registrations for the Chronospire: the drift platform renderer.
 */
public class ChronospireClientModule implements UpfallClientModule {
    @Override
    public void register(IEventBus modEventBus) {
        // The entity type is resolved with get() only when the event fires, by which point the
        // deferred registration has been filled.
        modEventBus.addListener((EntityRenderersEvent.RegisterRenderers event) ->
                event.registerEntityRenderer(ChronoRegistries.DRIFT_PLATFORM.get(),
                        DriftPlatformRenderer::new));
    }
}
