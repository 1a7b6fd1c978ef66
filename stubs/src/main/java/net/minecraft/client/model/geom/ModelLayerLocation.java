// Plain stand-in for the host's net.minecraft.client.model.geom.ModelLayerLocation.
package net.minecraft.client.model.geom;

public class ModelLayerLocation {
}
