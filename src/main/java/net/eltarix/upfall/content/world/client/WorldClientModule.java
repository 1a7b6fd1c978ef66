/*
 * Registers the client side of the world content on the mod event bus: when particle providers are
 * registered, the cloud-drip particle type is tied to its sprite-set provider.
 */
package net.eltarix.upfall.content.world.client;

import net.eltarix.upfall.content.UpfallClientModule;
import net.eltarix.upfall.content.world.WorldParticles;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/** World content: clientside particle providers. */
public class WorldClientModule implements UpfallClientModule {

    @Override
    public void register(IEventBus modEventBus) {
        // The provider receives the sprite set loaded for this particle type.
        modEventBus.addListener((RegisterParticleProvidersEvent event) ->
                event.registerSpriteSet(WorldParticles.CLOUD_DRIP.get(), CloudDripParticle.Provider::new));
    }
}
