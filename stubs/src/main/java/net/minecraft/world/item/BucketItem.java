// Plain stand-in for the host's net.minecraft.world.item.BucketItem.
package net.minecraft.world.item;

public class BucketItem {
}
