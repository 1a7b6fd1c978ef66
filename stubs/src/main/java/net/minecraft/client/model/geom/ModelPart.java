// Plain stand-in for the host's net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

public class ModelPart {
    public static class Cube {
    }
}
