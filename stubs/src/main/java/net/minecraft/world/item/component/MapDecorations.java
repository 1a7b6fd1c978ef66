// Plain stand-in for the host's net.minecraft.world.item.component.MapDecorations.
package net.minecraft.world.item.component;

public class MapDecorations {
}
