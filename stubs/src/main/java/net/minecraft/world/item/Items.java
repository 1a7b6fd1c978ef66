// Plain stand-in for the host's net.minecraft.world.item.Items.
package net.minecraft.world.item;

public class Items {
}
