// Plain stand-in for the host's net.minecraft.client.particle.ParticleProvider.
package net.minecraft.client.particle;

public interface ParticleProvider<T> {
}
