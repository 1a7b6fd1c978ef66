// Plain stand-in for the host's net.minecraft.data.recipes.ShapelessRecipeBuilder.
package net.minecraft.data.recipes;

public class ShapelessRecipeBuilder {
}
