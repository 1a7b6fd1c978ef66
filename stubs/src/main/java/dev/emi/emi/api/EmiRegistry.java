// Plain stand-in for the host's dev.emi.emi.api.EmiRegistry.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;

public interface EmiRegistry {
    void addCategory(EmiRecipeCategory category);

    /** A block or item that makes the recipes of this category. */
    void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation);

    void addRecipe(EmiRecipe recipe);
}
