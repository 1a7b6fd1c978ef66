// Plain stand-in for the host's net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel.
package net.neoforged.neoforge.client.model.standalone;

/** A standalone model before baking. */
@FunctionalInterface
public interface UnbakedStandaloneModel<T> {
    T bake();
}
