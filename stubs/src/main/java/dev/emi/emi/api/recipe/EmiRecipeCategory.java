// Plain stand-in for the host's dev.emi.emi.api.recipe.EmiRecipeCategory.
package dev.emi.emi.api.recipe;

public class EmiRecipeCategory {
}
