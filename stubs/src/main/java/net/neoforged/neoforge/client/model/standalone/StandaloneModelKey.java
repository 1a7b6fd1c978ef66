// Plain stand-in for the host's net.neoforged.neoforge.client.model.standalone.StandaloneModelKey.
package net.neoforged.neoforge.client.model.standalone;

import java.util.function.Supplier;

/** Names a model baked on its own (not tied to a block or item); T is what baking gives. */
public final class StandaloneModelKey<T> {
    private final Supplier<String> name;

    public StandaloneModelKey(Supplier<String> name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name.get();
    }
}
