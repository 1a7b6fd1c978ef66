// Plain stand-in for the host's net.minecraft.world.entity.ItemOwner.
package net.minecraft.world.entity;

public interface ItemOwner {
}
