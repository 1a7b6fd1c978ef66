// Plain stand-in for the host's net.minecraft.world.item.ToolMaterial.
package net.minecraft.world.item;

public class ToolMaterial {
}
