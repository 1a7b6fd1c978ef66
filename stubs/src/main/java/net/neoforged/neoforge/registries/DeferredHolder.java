// Plain stand-in for the host's net.neoforged.neoforge.registries.DeferredHolder.
package net.neoforged.neoforge.registries;

public class DeferredHolder<T, U> {
}
