// Plain stand-in for the host's net.minecraft.world.item.AxeItem.
package net.minecraft.world.item;

public class AxeItem {
}
