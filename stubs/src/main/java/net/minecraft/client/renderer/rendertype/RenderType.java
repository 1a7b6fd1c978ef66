// Plain stand-in for the host's net.minecraft.client.renderer.rendertype.RenderType.
package net.minecraft.client.renderer.rendertype;

public class RenderType {
}
