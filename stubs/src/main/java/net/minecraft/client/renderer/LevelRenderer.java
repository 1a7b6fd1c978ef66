// Plain stand-in for the host's net.minecraft.client.renderer.LevelRenderer.
package net.minecraft.client.renderer;

public class LevelRenderer {
}
