// Plain stand-in for the host's net.minecraft.data.DataGenerator.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Keeps the providers added to it and runs them one after the other into its output folder. */
public class DataGenerator {
    private final Path outputFolder;
    private final PackOutput packOutput;
    private final Map<String, DataProvider> providers = new LinkedHashMap<>();

    public DataGenerator(Path outputFolder) {
        this.outputFolder = outputFolder;
        this.packOutput = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            String name = provider.getName();
            if (providers.containsKey(name)) {
                throw new IllegalStateException("Duplicate data provider " + name);
            }
            providers.put(name, provider);
        }
        return provider;
    }

    public List<DataProvider> providers() {
        return new ArrayList<>(providers.values());
    }

    /**
     * Starts every provider in order, then waits for all (a provider may wait on another's
     * result, as item tags on block tags); returns the files written.
     */
    public List<Path> run() {
        CachedOutput output = new CachedOutput();
        List<CompletableFuture<?>> runs = new ArrayList<>();
        // The game finishes each provider before starting the next; here all start before any is
        // awaited.
        for (DataProvider provider : providers.values()) {
            runs.add(provider.run(output));
        }
        CompletableFuture.allOf(runs.toArray(CompletableFuture[]::new)).join();
        return output.written();
    }
}
