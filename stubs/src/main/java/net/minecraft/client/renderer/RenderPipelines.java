// Plain stand-in for the host's net.minecraft.client.renderer.RenderPipelines.
package net.minecraft.client.renderer;

public class RenderPipelines {
}
