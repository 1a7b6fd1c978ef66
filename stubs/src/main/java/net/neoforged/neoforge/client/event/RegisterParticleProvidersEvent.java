// Plain stand-in for the host's net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> spriteSets = new LinkedHashMap<>();

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                              ParticleEngine.SpriteParticleRegistration<T> registration) {
        // Only records the registration in this map; NeoForge's event hands it to the client's
        // particle engine.
        spriteSets.put(type, registration);
    }

    /** What was registered, in order. */
    public Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> spriteSets() {
        return Collections.unmodifiableMap(spriteSets);
    }
}
