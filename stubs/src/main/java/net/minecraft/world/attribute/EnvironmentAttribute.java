// Plain stand-in for the host's net.minecraft.world.attribute.EnvironmentAttribute.
package net.minecraft.world.attribute;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A named value a dimension or biome may set; the default applies where none does. */
public final class EnvironmentAttribute<T> {
    private final String name;
    private final T defaultValue;

    public EnvironmentAttribute(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
        // The host keeps its attributes in a registry, under their name ("minecraft:" when it has no namespace).
        ResourceKey<Registry<EnvironmentAttribute<?>>> registry = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("environment_attribute"));
        if (BuiltInRegistries.registry(registry) instanceof MappedRegistry<EnvironmentAttribute<?>> attributes) {
            attributes.register(ResourceKey.create(registry, Identifier.parse(name)), this);
        }
    }

    public T defaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
