// Plain stand-in for the host's net.minecraft.client.renderer.item.RangeSelectItemModel.
package net.minecraft.client.renderer.item;

public class RangeSelectItemModel {
    public static class Entry {
    }
}
