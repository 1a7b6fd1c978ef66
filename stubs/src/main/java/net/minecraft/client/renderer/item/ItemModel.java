// Plain stand-in for the host's net.minecraft.client.renderer.item.ItemModel.
package net.minecraft.client.renderer.item;

public interface ItemModel {
    /** An item model as written in an item's model file, before baking. */
    interface Unbaked {
    }
}
