// Plain stand-in for the host's net.minecraft.world.level.block.state.properties.WoodType.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;

public record WoodType(String name, BlockSetType setType) {
    private static final Map<String, WoodType> TYPES = new LinkedHashMap<>();

    public static WoodType register(WoodType type) {
        TYPES.put(type.name(), type);
        return type;
    }

    /**
     * Returns the live values of the map here, while Minecraft returns a stream.
     */
    public static java.util.Collection<WoodType> values() { return TYPES.values(); }
}
