// Plain stand-in for the host's net.minecraft.data.recipes.RecipeBuilder.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import net.minecraft.advancements.Criterion;
import net.minecraft.data.DataPaths;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * A recipe builder. The stand-in builders keep what they are given and, on save, hand the recipe
 * as plain JSON to the output together with its unlock advancement.
 */
public interface RecipeBuilder {
    RecipeBuilder unlockedBy(String name, Criterion<?> criterion);

    RecipeBuilder group(String group);

    /** The recipe's JSON body. */
    JsonObject toJson();

    /** "ns:path" of the item this recipe makes, the default recipe id. */
    String resultId();

    RecipeCategory category();

    Map<String, Criterion<?>> criteria();

    default void save(RecipeOutput output) {
        save(output, resultId());
    }

    default void save(RecipeOutput output, String id) {
        write(output, id, toJson(), category(), criteria());
    }

    /** Hands a recipe and its unlock advancement (criteria plus "has_the_recipe") to the output. */
    static void write(RecipeOutput output, String id, JsonObject recipe, RecipeCategory category,
                      Map<String, Criterion<?>> unlockCriteria) {
        if (unlockCriteria.isEmpty()) {
            throw new IllegalStateException("No way of obtaining recipe " + id);
        }
        JsonObject advancement = new JsonObject();
        advancement.addProperty("parent", "minecraft:recipes/root");
        JsonObject criteria = new JsonObject();
        JsonObject hasRecipe = new JsonObject();
        hasRecipe.addProperty("trigger", "minecraft:recipe_unlocked");
        JsonObject conditions = new JsonObject();
        conditions.addProperty("recipe", id);
        hasRecipe.add("conditions", conditions);
        criteria.add("has_the_recipe", hasRecipe);
        unlockCriteria.forEach((name, criterion) -> criteria.add(name, DataPaths.criterion(criterion)));
        advancement.add("criteria", criteria);
        JsonObject rewards = new JsonObject();
        JsonArray recipes = new JsonArray();
        recipes.add(id);
        rewards.add("recipes", recipes);
        // No requirements list is written, so loading needs every criterion met; Minecraft's
        // recipe advancements need any one.
        advancement.add("rewards", rewards);
        advancement.addProperty("category", category.getFolderName());
        output.accept(id, recipe, advancement);
    }

    default void save(RecipeOutput output, ResourceKey<net.minecraft.world.item.crafting.Recipe<?>> key) {
        save(output, DataPaths.str(DataPaths.id(key)));
    }

    // -- plain JSON pieces shared by the builders -------------------------------------------

    static JsonElement ingredient(ItemLike item) {
        return new JsonPrimitive(DataPaths.itemId(item));
    }

    static JsonElement ingredient(TagKey<Item> tag) {
        return new JsonPrimitive("#" + DataPaths.tagId(tag));
    }

    static JsonElement ingredient(Ingredient ingredient) {
        return DataPaths.ingredient(ingredient);
    }

    static JsonObject result(ItemLike item, int count) {
        JsonObject result = new JsonObject();
        result.addProperty("id", DataPaths.itemId(item));
        if (count != 1) {
            result.addProperty("count", count);
        }
        return result;
    }

    /** Criteria kept in the order given. */
    static Map<String, Criterion<?>> newCriteria() {
        return new LinkedHashMap<>();
    }
}
