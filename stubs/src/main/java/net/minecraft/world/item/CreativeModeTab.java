// Plain stand-in for the host's net.minecraft.world.item.CreativeModeTab.
package net.minecraft.world.item;

public class CreativeModeTab {
    public static class Builder {
    }
}
