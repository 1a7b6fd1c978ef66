// Plain stand-in for the host's net.minecraft.world.attribute.EnvironmentAttribute.
package net.minecraft.world.attribute;

/** A named value a dimension or biome may set; the default applies where none does. */
public final class EnvironmentAttribute<T> {
    private final String name;
    private final T defaultValue;

    public EnvironmentAttribute(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public T defaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
