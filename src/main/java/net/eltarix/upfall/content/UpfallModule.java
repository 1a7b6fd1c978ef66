package net.eltarix.upfall.content;

import net.eltarix.upfall.datagen.DataContribution;
import net.neoforged.bus.api.IEventBus;

/**
 * One self-contained slice of the mod's content: the items/blocks/effects it adds, the entities it
 * spawns, the worldgen it contributes, and — via {@link #data()} — the assets and data it
 * generates.
 *
 * <p>Client-only setup lives in {@link UpfallClientModule}, which {@link UpfallModules} does
 * <em>not</em> aggregate. {@link #register} is a default no-op, so a module with nothing to do at
 * runtime simply doesn't override it.
 */
public interface UpfallModule {

    /**
     * Runtime registration on the mod event bus; no-op by default, so data-only modules need not
     * override it.
     */
    default void register(IEventBus modEventBus) {}

    /**
     * The assets and data this module generates. Defaults to {@link DataContribution#NONE}, so a
     * module with no generated content simply doesn't override it.
     */
    default DataContribution data() { return DataContribution.NONE; }
}
