// Plain stand-in for the host's net.minecraft.client.renderer.entity.layers.EyesLayer.
package net.minecraft.client.renderer.entity.layers;

public class EyesLayer<T, U> {
}
