// Plain stand-in for the host's net.minecraft.world.item.crafting.RecipeType.
package net.minecraft.world.item.crafting;

public class RecipeType<T> {
}
