package net.eltarix.upfall.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's ambient particle types. Each is a plain {@link SimpleParticleType}; its look comes from
 * the sprite set of the same name ({@code ModParticleProvider}) and the client provider in
 * {@code UpfallParticle}.
 */
public final class ModParticles {

    /**
     * Holder class for static fields only; not meant to be instantiated.
     */
    private ModParticles() {}

    /**
     * Each name registered here must match the name of its sprite set; a particle whose name has
     * no sprite set is left without frames.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "upfall");

    /**
     * The false flag means none of these force rendering past the client's particle setting.
     * Petal: three frames, drifting in the Skyreach groves.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> PETAL =
            PARTICLE_TYPES.register("petal", () -> new SimpleParticleType(false));

    /** Gilded dust: two frames, the Gilded Ridge and the Chronospire's golden motes. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GILDED_DUST =
            PARTICLE_TYPES.register("gilded_dust", () -> new SimpleParticleType(false));

    /** Rising droplet: two frames, water falling upward under the islands. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RISING_DROPLET =
            PARTICLE_TYPES.register("rising_droplet", () -> new SimpleParticleType(false));

    /** Mist mote: two frames, the slow specks of the Mistsea. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MIST_MOTE =
            PARTICLE_TYPES.register("mist_mote", () -> new SimpleParticleType(false));

    /** Rust flake: four frames (its sprite set is written by the Rustworks data). */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RUST_FLAKE =
            PARTICLE_TYPES.register("rust_flake", () -> new SimpleParticleType(false));
}
