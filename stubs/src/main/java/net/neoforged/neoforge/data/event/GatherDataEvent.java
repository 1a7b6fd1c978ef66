// Plain stand-in for the host's net.neoforged.neoforge.data.event.GatherDataEvent.
package net.neoforged.neoforge.data.event;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;

/** Posted once for a data run; providers added here are run by the generator afterwards. */
public class GatherDataEvent extends Event implements IModBusEvent {
    private final DataGenerator generator;
    private CompletableFuture<HolderLookup.Provider> lookupProvider;

    public GatherDataEvent(DataGenerator generator, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.generator = generator;
        this.lookupProvider = lookupProvider;
    }

    public DataGenerator getGenerator() {
        return generator;
    }

    public PackOutput getPackOutput() {
        return generator.getPackOutput();
    }

    public CompletableFuture<HolderLookup.Provider> getLookupProvider() {
        return lookupProvider;
    }

    public <T extends DataProvider> T addProvider(T provider) {
        return generator.addProvider(true, provider);
    }

    /**
     * Adds the provider writing the registries built by the bootstraps (entries of the given mods);
     * later lookups see them.
     */
    public DatapackBuiltinEntriesProvider createDatapackRegistryObjects(RegistrySetBuilder builder, Set<String> modIds) {
        DatapackBuiltinEntriesProvider provider = new DatapackBuiltinEntriesProvider(getPackOutput(), lookupProvider, builder, modIds);
        lookupProvider = provider.getRegistryProvider();
        return addProvider(provider);
    }

    public <T extends DataProvider> T createProvider(DataProvider.Factory<T> factory) {
        return addProvider(factory.create(getPackOutput()));
    }

    public static class Client extends GatherDataEvent {
        public Client(DataGenerator generator, CompletableFuture<HolderLookup.Provider> lookupProvider) {
            super(generator, lookupProvider);
        }
    }

    public static class Server extends GatherDataEvent {
        public Server(DataGenerator generator, CompletableFuture<HolderLookup.Provider> lookupProvider) {
            super(generator, lookupProvider);
        }
    }
}
