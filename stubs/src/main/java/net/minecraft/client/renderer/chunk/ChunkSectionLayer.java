// Plain stand-in for the host's net.minecraft.client.renderer.chunk.ChunkSectionLayer.
package net.minecraft.client.renderer.chunk;

/** The pass a block face is drawn in. */
public enum ChunkSectionLayer {
    SOLID,
    CUTOUT,
    TRANSLUCENT
}
