// Plain stand-in for the host's net.minecraft.world.item.crafting.RecipeBookCategory.
package net.minecraft.world.item.crafting;

public class RecipeBookCategory {
}
