// Plain stand-in for the host's net.minecraft.client.model.geom.builders.CubeDeformation.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float growX, float growY, float growZ) {
    public static final CubeDeformation NONE = new CubeDeformation(0F);

    public CubeDeformation(float grow) {
        this(grow, grow, grow);
    }
}
