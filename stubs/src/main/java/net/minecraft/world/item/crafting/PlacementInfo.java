// Plain stand-in for the host's net.minecraft.world.item.crafting.PlacementInfo.
package net.minecraft.world.item.crafting;

public class PlacementInfo {
}
