// Plain stand-in for the host's net.minecraft.world.item.crafting.Ingredient.
package net.minecraft.world.item.crafting;

public class Ingredient {
}
