/*
 * Hooks the inverted-gravity client listeners into the mod's client setup by passing the mod event
 * bus to InvertedGravityClient.
 */
package net.eltarix.upfall.content.gravity.client;

import net.eltarix.upfall.content.UpfallClientModule;
import net.neoforged.bus.api.IEventBus;

/** Registers the gravity client hooks. */
public class GravityClientModule implements UpfallClientModule {

    @Override
    public void register(IEventBus modEventBus) {
        InvertedGravityClient.register(modEventBus);
    }
}
