// Plain stand-in for the host's net.minecraft.world.level.ItemLike.
package net.minecraft.world.level;

public class ItemLike {
}
