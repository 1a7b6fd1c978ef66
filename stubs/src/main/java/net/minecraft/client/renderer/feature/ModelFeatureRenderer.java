// Plain stand-in for the host's net.minecraft.client.renderer.feature.ModelFeatureRenderer.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** The block-breaking overlay drawn over a block entity; plain. */
    public static class CrumblingOverlay {
    }
}
