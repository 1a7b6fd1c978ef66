// Plain stand-in for the host's net.minecraft.world.item.SpawnEggItem.
package net.minecraft.world.item;

public class SpawnEggItem {
}
