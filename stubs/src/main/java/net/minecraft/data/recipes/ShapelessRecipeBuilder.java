// Plain stand-in for the host's net.minecraft.data.recipes.ShapelessRecipeBuilder.
package net.minecraft.data.recipes;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class ShapelessRecipeBuilder extends PlainRecipeBuilder<ShapelessRecipeBuilder> {
    private final JsonArray ingredients = new JsonArray();

    private ShapelessRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        super(category, result, count);
    }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) {
        return shapeless(category, result, 1);
    }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) {
        return new ShapelessRecipeBuilder(category, result, count);
    }

    public ShapelessRecipeBuilder requires(ItemLike item) {
        return requires(item, 1);
    }

    public ShapelessRecipeBuilder requires(ItemLike item, int quantity) {
        for (int i = 0; i < quantity; i++) {
            add(RecipeBuilder.ingredient(item));
        }
        return this;
    }

    public ShapelessRecipeBuilder requires(TagKey<Item> tag) {
        return add(RecipeBuilder.ingredient(tag));
    }

    public ShapelessRecipeBuilder requires(Ingredient ingredient) {
        return requires(ingredient, 1);
    }

    public ShapelessRecipeBuilder requires(Ingredient ingredient, int quantity) {
        for (int i = 0; i < quantity; i++) {
            add(RecipeBuilder.ingredient(ingredient));
        }
        return this;
    }

    private ShapelessRecipeBuilder add(JsonElement ingredient) {
        ingredients.add(ingredient);
        return this;
    }

    @Override
    public JsonObject toJson() {
        if (ingredients.isEmpty() || ingredients.size() > 9) {
            throw new IllegalStateException("Shapeless recipe " + resultId() + " needs 1 to 9 ingredients");
        }
        JsonObject json = start("minecraft:crafting_shapeless");
        json.addProperty("category", category.craftingBookCategory());
        json.add("ingredients", ingredients.deepCopy());
        json.add("result", RecipeBuilder.result(result, count));
        return json;
    }
}
