// Plain stand-in for the host's net.minecraft.data.recipes.SingleItemRecipeBuilder.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class SingleItemRecipeBuilder extends PlainRecipeBuilder<SingleItemRecipeBuilder> {
    private final String type;
    private final Ingredient ingredient;

    private SingleItemRecipeBuilder(String type, RecipeCategory category, Ingredient ingredient, ItemLike result, int count) {
        super(category, result, count);
        this.type = type;
        this.ingredient = ingredient;
    }

    public static SingleItemRecipeBuilder stonecutting(Ingredient ingredient, RecipeCategory category, ItemLike result) {
        return stonecutting(ingredient, category, result, 1);
    }

    public static SingleItemRecipeBuilder stonecutting(Ingredient ingredient, RecipeCategory category, ItemLike result, int count) {
        return new SingleItemRecipeBuilder("minecraft:stonecutting", category, ingredient, result, count);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = start(type);
        json.add("ingredient", RecipeBuilder.ingredient(ingredient));
        json.add("result", RecipeBuilder.result(result, count));
        return json;
    }
}
