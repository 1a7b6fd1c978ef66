// Plain stand-in for the host's net.minecraft.world.attribute.EnvironmentAttributes.
package net.minecraft.world.attribute;

public class EnvironmentAttributes {
}
