// Plain stand-in for the host's net.minecraft.world.item.crafting.SmithingRecipeInput.
package net.minecraft.world.item.crafting;

public class SmithingRecipeInput {
}
