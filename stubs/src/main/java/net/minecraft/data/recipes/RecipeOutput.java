// Plain stand-in for the host's net.minecraft.data.recipes.RecipeOutput.
package net.minecraft.data.recipes;

public class RecipeOutput {
}
