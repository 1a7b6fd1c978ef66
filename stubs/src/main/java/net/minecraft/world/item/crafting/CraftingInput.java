// Plain stand-in for the host's net.minecraft.world.item.crafting.CraftingInput.
package net.minecraft.world.item.crafting;

public class CraftingInput {
}
