// Plain stand-in for the host's net.neoforged.neoforge.registries.DeferredBlock.
package net.neoforged.neoforge.registries;

public class DeferredBlock<T> {
}
