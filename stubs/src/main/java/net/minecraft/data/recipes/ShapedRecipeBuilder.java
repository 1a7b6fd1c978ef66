// Plain stand-in for the host's net.minecraft.data.recipes.ShapedRecipeBuilder.
package net.minecraft.data.recipes;

public class ShapedRecipeBuilder {
}
