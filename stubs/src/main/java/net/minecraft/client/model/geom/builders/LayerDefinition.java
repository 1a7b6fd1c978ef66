// Plain stand-in for the host's net.minecraft.client.model.geom.builders.LayerDefinition.
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
}
