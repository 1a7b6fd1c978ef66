// Plain stand-in for the host's net.minecraft.world.attribute.EnvironmentAttributeProbe.
package net.minecraft.world.attribute;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;

/** Reads environment attributes where a viewer is; without a level, each attribute's default. */
public class EnvironmentAttributeProbe {
    private final @Nullable EnvironmentAttributeSystem system;
    private final BlockPos pos;

    public EnvironmentAttributeProbe(@Nullable EnvironmentAttributeSystem system, BlockPos pos) {
        this.system = system;
        this.pos = pos;
    }

    public <T> T getValue(EnvironmentAttribute<T> attribute, float partialTick) {
        return system == null ? attribute.defaultValue() : system.getValue(attribute, pos);
    }
}
