// Plain stand-in for the host's net.minecraft.world.attribute.AmbientParticle.
package net.minecraft.world.attribute;

public class AmbientParticle {
}
