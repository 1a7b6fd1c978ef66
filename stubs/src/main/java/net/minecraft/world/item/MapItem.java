// Plain stand-in for the host's net.minecraft.world.item.MapItem.
package net.minecraft.world.item;

public class MapItem {
}
