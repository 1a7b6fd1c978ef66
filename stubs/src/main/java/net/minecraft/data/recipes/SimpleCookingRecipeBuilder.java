// Plain stand-in for the host's net.minecraft.data.recipes.SimpleCookingRecipeBuilder.
package net.minecraft.data.recipes;

public class SimpleCookingRecipeBuilder {
}
