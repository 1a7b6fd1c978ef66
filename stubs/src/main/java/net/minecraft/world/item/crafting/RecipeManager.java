// Plain stand-in for the host's net.minecraft.world.item.crafting.RecipeManager.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The recipes a server knows, by id and by type. */
public class RecipeManager {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();

    public void add(RecipeHolder<?> holder) {
        byKey.put(holder.id(), holder);
    }

    public void add(ResourceKey<Recipe<?>> key, Recipe<?> recipe) {
        add(new RecipeHolder<>(key, recipe));
    }

    public void clear() {
        byKey.clear();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return Optional.ofNullable(byKey.get(key));
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return byKey.values();
    }

    public RecipeMap recipeMap() {
        Map<RecipeType<?>, List<RecipeHolder<?>>> map = new LinkedHashMap<>();
        for (RecipeHolder<?> holder : byKey.values()) {
            map.computeIfAbsent(holder.value().getType(), t -> new ArrayList<>()).add(holder);
        }
        return new RecipeMap(map);
    }

    public <T extends Recipe<?>> Collection<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return recipeMap().byType(type);
    }

    /** The first recipe of {@code type} that matches {@code input}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        // Empty input is still tested here; the host returns no recipe when every input slot is
        // empty.
        for (RecipeHolder<?> holder : byKey.values()) {
            if (holder.value().getType() == type && ((Recipe) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
