// Plain stand-in for the host's net.minecraft.data.recipes.SimpleCookingRecipeBuilder.
package net.minecraft.data.recipes;

import java.util.Locale;

import com.google.gson.JsonObject;

import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class SimpleCookingRecipeBuilder extends PlainRecipeBuilder<SimpleCookingRecipeBuilder> {
    private final String type;
    private final String bookCategory;
    private final Ingredient ingredient;
    private final float experience;
    private final int cookingTime;

    private SimpleCookingRecipeBuilder(String type, RecipeCategory category, String bookCategory, ItemLike result,
                                       Ingredient ingredient, float experience, int cookingTime) {
        super(category, result, 1);
        this.type = type;
        this.bookCategory = bookCategory;
        this.ingredient = ingredient;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    private static String book(CookingBookCategory category) {
        return String.valueOf(category).toLowerCase(Locale.ROOT);
    }

    public static SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category,
            CookingBookCategory book, ItemLike result, float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("minecraft:smelting", category, book(book), result, ingredient, experience, cookingTime);
    }

    public static SimpleCookingRecipeBuilder blasting(Ingredient ingredient, RecipeCategory category,
            CookingBookCategory book, ItemLike result, float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("minecraft:blasting", category, book(book), result, ingredient, experience, cookingTime);
    }

    public static SimpleCookingRecipeBuilder smoking(Ingredient ingredient, RecipeCategory category,
            ItemLike result, float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("minecraft:smoking", category, "food", result, ingredient, experience, cookingTime);
    }

    public static SimpleCookingRecipeBuilder campfireCooking(Ingredient ingredient, RecipeCategory category,
            ItemLike result, float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("minecraft:campfire_cooking", category, "food", result, ingredient, experience, cookingTime);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = start(type);
        json.addProperty("category", bookCategory);
        json.add("ingredient", RecipeBuilder.ingredient(ingredient));
        json.add("result", RecipeBuilder.result(result, count));
        json.addProperty("experience", experience);
        json.addProperty("cookingtime", cookingTime);
        return json;
    }
}
