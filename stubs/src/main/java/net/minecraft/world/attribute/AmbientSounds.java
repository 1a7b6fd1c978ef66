// Plain stand-in for the host's net.minecraft.world.attribute.AmbientSounds.
package net.minecraft.world.attribute;

public class AmbientSounds {
}
