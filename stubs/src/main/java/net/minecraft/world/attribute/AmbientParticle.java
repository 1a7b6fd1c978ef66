// Plain stand-in for the host's net.minecraft.world.attribute.AmbientParticle.
package net.minecraft.world.attribute;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public record AmbientParticle(ParticleOptions particle, float probability) {
    public static List<AmbientParticle> of(ParticleOptions particle, float probability) {
        return List.of(new AmbientParticle(particle, probability));
    }
}
