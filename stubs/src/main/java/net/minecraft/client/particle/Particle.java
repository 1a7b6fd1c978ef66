// Plain stand-in for the host's net.minecraft.client.particle.Particle.
package net.minecraft.client.particle;

public class Particle {
}
