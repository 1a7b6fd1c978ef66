// Plain stand-in for the host's net.minecraft.world.item.component.WrittenBookContent.
package net.minecraft.world.item.component;

public class WrittenBookContent {
}
