// Plain stand-in for the host's net.minecraft.client.color.item.ItemTintSource.
package net.minecraft.client.color.item;

public interface ItemTintSource {
}
