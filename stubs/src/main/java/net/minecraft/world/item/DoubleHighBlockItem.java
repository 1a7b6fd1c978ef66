// Plain stand-in for the host's net.minecraft.world.item.DoubleHighBlockItem.
package net.minecraft.world.item;

public class DoubleHighBlockItem {
}
