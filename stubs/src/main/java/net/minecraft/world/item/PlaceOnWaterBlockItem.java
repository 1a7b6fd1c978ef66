// Plain stand-in for the host's net.minecraft.world.item.PlaceOnWaterBlockItem.
package net.minecraft.world.item;

public class PlaceOnWaterBlockItem {
}
