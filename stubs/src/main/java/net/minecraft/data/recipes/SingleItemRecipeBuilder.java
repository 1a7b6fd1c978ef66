// Plain stand-in for the host's net.minecraft.data.recipes.SingleItemRecipeBuilder.
package net.minecraft.data.recipes;

public class SingleItemRecipeBuilder {
}
