// Plain stand-in for the host's net.minecraft.world.item.crafting.CookingBookCategory.
package net.minecraft.world.item.crafting;

public class CookingBookCategory {
}
