// Plain stand-in for the host's net.minecraft.data.recipes.SmithingTransformRecipeBuilder.
package net.minecraft.data.recipes;

public class SmithingTransformRecipeBuilder {
}
