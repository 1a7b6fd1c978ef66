// Plain stand-in for the host's net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** Keeps the sounds asked to play and ticks the tickable ones; nothing is heard. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        playing.add(sound);
    }

    public void tick() {
        playing.removeIf(sound -> {
            if (!(sound instanceof TickableSoundInstance tickable)) return false;
            tickable.tick();
            return tickable.isStopped();
        });
    }

    public List<SoundInstance> playing() {
        return Collections.unmodifiableList(playing);
    }
}
