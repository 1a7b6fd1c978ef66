// Plain stand-in for the host's net.minecraft.world.item.ItemStackTemplate.
package net.minecraft.world.item;

public class ItemStackTemplate {
}
