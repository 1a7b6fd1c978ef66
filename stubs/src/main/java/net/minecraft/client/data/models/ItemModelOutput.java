// Plain stand-in for the host's net.minecraft.client.data.models.ItemModelOutput.
package net.minecraft.client.data.models;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.world.item.Item;

/** Receives each item's model definition. */
public interface ItemModelOutput {
    void accept(Item item, ItemModel.Unbaked model);

    /** The item gets the same definition as another item. */
    void copy(Item from, Item to);
}
