// Plain stand-in for the host's net.minecraft.data.recipes.RecipeCategory.
package net.minecraft.data.recipes;

public class RecipeCategory {
}
