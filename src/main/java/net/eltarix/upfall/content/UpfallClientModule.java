package net.eltarix.upfall.content;

import net.neoforged.bus.api.IEventBus;

/** The client counterpart to {@link UpfallModule}; see {@link #register}. */
public interface UpfallClientModule {

    /**
     * Performs a module's client-only setup. {@link UpfallClientModules#ALL} enumerates every
     * implementation.
     */
    default void register(IEventBus modEventBus) {}
}
