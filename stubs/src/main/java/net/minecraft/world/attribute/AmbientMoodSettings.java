// Plain stand-in for the host's net.minecraft.world.attribute.AmbientMoodSettings.
package net.minecraft.world.attribute;

public class AmbientMoodSettings {
}
