// Plain stand-in for the host's net.minecraft.client.renderer.rendertype.RenderTypes.
package net.minecraft.client.renderer.rendertype;

public class RenderTypes {
}
