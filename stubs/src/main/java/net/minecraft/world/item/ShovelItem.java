// Plain stand-in for the host's net.minecraft.world.item.ShovelItem.
package net.minecraft.world.item;

public class ShovelItem {
}
