// Plain stand-in for the host's net.minecraft.world.attribute.EnvironmentAttributeMap.
package net.minecraft.world.attribute;

public class EnvironmentAttributeMap {
}
