// Plain stand-in for the host's net.minecraft.client.model.geom.builders.PartDefinition.
package net.minecraft.client.model.geom.builders;

public class PartDefinition {
}
