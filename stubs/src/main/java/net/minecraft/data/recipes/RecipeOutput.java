// Plain stand-in for the host's net.minecraft.data.recipes.RecipeOutput.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.common.conditions.ICondition;

/** Receives each saved recipe. The stand-in builders hand over plain JSON. */
public interface RecipeOutput {
    void accept(ResourceKey<Recipe<?>> id, Recipe<?> recipe, AdvancementHolder advancement);

    /** A recipe written as JSON by a builder, with its unlock advancement (or null); id is "ns:path". */
    void accept(String id, JsonObject recipe, JsonObject advancement);

    /** An output that writes the given load conditions into every recipe and advancement it passes on. */
    default RecipeOutput withConditions(ICondition... conditions) {
        RecipeOutput parent = this;
        JsonArray array = new JsonArray();
        for (ICondition condition : conditions) {
            array.add(condition.toJson());
        }
        return new RecipeOutput() {
            @Override
            public void accept(ResourceKey<Recipe<?>> id, Recipe<?> recipe, AdvancementHolder advancement) {
                parent.accept(id, recipe, advancement);
            }

            @Override
            public void accept(String id, JsonObject recipe, JsonObject advancement) {
                recipe.add("neoforge:conditions", array.deepCopy());
                if (advancement != null) {
                    advancement.add("neoforge:conditions", array.deepCopy());
                }
                parent.accept(id, recipe, advancement);
            }
        };
    }
}
