// Plain stand-in for the host's net.minecraft.world.item.crafting.RecipeHolder.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

/**
 * Record equality here also compares the recipe; Minecraft's holder compares only ids.
 */
public record RecipeHolder<T extends Recipe<?>>(ResourceKey<Recipe<?>> id, T value) {
    @Override
    public String toString() {
        return id.identifier().toString();
    }
}
