// Plain stand-in for the host's net.minecraft.client.particle.SingleQuadParticle.
package net.minecraft.client.particle;

public class SingleQuadParticle {
}
