// Plain stand-in for the host's net.minecraft.world.item.crafting.SmithingRecipe.
package net.minecraft.world.item.crafting;

public class SmithingRecipe {
}
