// Plain stand-in for the host's net.minecraft.client.resources.model.geometry.BakedQuad.
package net.minecraft.client.resources.model.geometry;

public class BakedQuad {
    public static class MaterialInfo {
    }
}
