// Plain stand-in for the host's net.minecraft.client.renderer.item.ItemModel.
package net.minecraft.client.renderer.item;

public class ItemModel {
    public static class Unbaked {
    }
}
