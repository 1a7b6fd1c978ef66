// Plain stand-in for the host's net.minecraft.client.resources.sounds.TickableSoundInstance.
package net.minecraft.client.resources.sounds;

/** A sound updated every tick while it plays. */
public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
