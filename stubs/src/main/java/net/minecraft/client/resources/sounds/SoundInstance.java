// Plain stand-in for the host's net.minecraft.client.resources.sounds.SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

/** A sound the client plays; nothing is heard. */
public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    default boolean canStartSilent() {
        return false;
    }
}
