// Plain stand-in for the host's dev.emi.emi.api.recipe.EmiRecipe.
package dev.emi.emi.api.recipe;

public interface EmiRecipe {
}
