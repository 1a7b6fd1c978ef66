// Plain stand-in for the host's net.minecraft.world.item.crafting.RecipeMap.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Recipes grouped by their type. */
public class RecipeMap {
    private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType;

    public RecipeMap(Map<RecipeType<?>, List<RecipeHolder<?>>> byType) {
        this.byType = byType;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Recipe<?>> Collection<RecipeHolder<T>> byType(RecipeType<T> type) {
        return (Collection) byType.getOrDefault(type, List.of());
    }
}
