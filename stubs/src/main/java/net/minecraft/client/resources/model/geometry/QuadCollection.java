// Plain stand-in for the host's net.minecraft.client.resources.model.geometry.QuadCollection.
package net.minecraft.client.resources.model.geometry;

public class QuadCollection {
    public static class Builder {
    }
}
