// Plain stand-in for the host's net.minecraft.world.attribute.AmbientAdditionsSettings.
package net.minecraft.world.attribute;

public class AmbientAdditionsSettings {
}
