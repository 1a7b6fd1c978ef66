// Plain stand-in for the host's net.minecraft.world.item.HoeItem.
package net.minecraft.world.item;

public class HoeItem {
}
