// Plain stand-in for the host's net.minecraft.resources.ResourceLocation.
package net.minecraft.resources;

public class ResourceLocation {
}
