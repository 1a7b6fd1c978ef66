// Plain stand-in for the host's net.minecraft.world.attribute.EnvironmentAttributeSystem.
package net.minecraft.world.attribute;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;

/**
 * Reads attribute values at a position: the layers at that position (biome first, then the
 * dimension) are asked in order; the attribute's default applies when none sets it.
 */
public class EnvironmentAttributeSystem {
    private final Function<BlockPos, List<EnvironmentAttributeMap>> layers;

    public EnvironmentAttributeSystem(Function<BlockPos, List<EnvironmentAttributeMap>> layers) {
        this.layers = layers;
    }

    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
        for (EnvironmentAttributeMap map : layers.apply(pos)) {
            if (map.contains(attribute)) return map.get(attribute);
        }
        return attribute.defaultValue();
    }
}
