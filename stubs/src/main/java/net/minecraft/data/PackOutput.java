// Plain stand-in for the host's net.minecraft.data.PackOutput.
package net.minecraft.data;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }

    public Path getOutputFolder(Target target) {
        return outputFolder.resolve(target.directory);
    }

    public PathProvider createPathProvider(Target target, String kind) {
        return new PathProvider(this, target, kind);
    }

    /** Registry elements live under the registry's own path, e.g. {@code data/<ns>/loot_table}. */
    public PathProvider createRegistryElementsPathProvider(ResourceKey<? extends Registry<?>> registry) {
        // Only the registry id's path is used, so a registry outside the minecraft namespace gets
        // the same folder as a minecraft one; the game puts such a registry's namespace before the
        // path, here and for tags below.
        return createPathProvider(Target.DATA_PACK, DataPaths.path(registry));
    }

    public PathProvider createRegistryTagsPathProvider(ResourceKey<? extends Registry<?>> registry) {
        return createPathProvider(Target.DATA_PACK, "tags/" + DataPaths.path(registry));
    }

    public enum Target {
        DATA_PACK("data"),
        RESOURCE_PACK("assets"),
        REPORTS("reports");

        final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }

    public static class PathProvider {
        private final Path root;
        private final String kind;

        PathProvider(PackOutput output, Target target, String kind) {
            this.root = output.getOutputFolder(target);
            this.kind = kind;
        }

        public Path file(Identifier id, String extension) {
            return file(DataPaths.str(id), extension);
        }

        /** Same as {@link #file(Identifier, String)} for an id written "ns:path". */
        public Path file(String id, String extension) {
            String[] parts = DataPaths.split(id);
            return root.resolve(parts[0]).resolve(kind).resolve(parts[1] + "." + extension);
        }

        public Path json(Identifier id) {
            return file(id, "json");
        }

        public Path json(String id) {
            return file(id, "json");
        }
    }
}
