// Plain stand-in for the host's net.minecraft.client.renderer.texture.OverlayTexture.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** No white flash (u 0) and no red tint (v 10), packed as u | v << 16. */
    public static final int NO_OVERLAY = 10 << 16;
}
