// Plain stand-in for the host's net.minecraft.world.item.crafting.SmithingTransformRecipe.
package net.minecraft.world.item.crafting;

public class SmithingTransformRecipe {
}
