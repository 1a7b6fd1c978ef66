// Plain stand-in for the host's net.minecraft.world.item.crafting.RecipeBookCategories.
package net.minecraft.world.item.crafting;

public class RecipeBookCategories {
}
