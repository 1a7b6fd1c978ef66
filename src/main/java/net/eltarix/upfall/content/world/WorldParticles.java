/*
 * Registers the mod's single particle type, cloud_drip, in a particle-type DeferredRegister under
 * "upfall". WorldModule attaches that register to the mod event bus.
 */
package net.eltarix.upfall.content.world;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Cloud-themed particle types.
 */
public final class WorldParticles {

    private WorldParticles() {}

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "upfall");

    /**
     * The false argument to SimpleParticleType leaves the client's normal particle limits in force
     * for this particle.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType>
            CLOUD_DRIP =
                PARTICLE_TYPES.register("cloud_drip",
                        () -> new SimpleParticleType(false));
}
