// Plain stand-in for the host's net.minecraft.data.recipes.RecipeBuilder.
package net.minecraft.data.recipes;

public class RecipeBuilder {
}
