// Plain stand-in for the host's net.minecraft.world.entity.item.ItemEntity.
package net.minecraft.world.entity.item;

public class ItemEntity {
}
