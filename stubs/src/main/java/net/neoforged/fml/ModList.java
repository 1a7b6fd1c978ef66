// Plain stand-in for the host's net.neoforged.fml.ModList.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

/** The ids of the loaded mods (the host adds each mod it loads). */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public void add(String modId) {
        loaded.add(modId);
    }
}
