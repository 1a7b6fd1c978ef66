// Plain stand-in for the host's net.minecraft.client.renderer.fog.FogData.
package net.minecraft.client.renderer.fog;

/** Fog distances in blocks, as the fog environments and the render-fog event set them. */
public class FogData {
    public float renderDistanceStart;
    public float renderDistanceEnd;
    public float skyEnd;
    public float cloudEnd;
}
