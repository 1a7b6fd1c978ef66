// Plain stand-in for the host's net.neoforged.neoforge.client.event.SelectMusicEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.sounds.Music;
import net.neoforged.bus.api.Event;

import org.jspecify.annotations.Nullable;

/** Posted when the client picks the music to play next; listeners may pick other music. */
public class SelectMusicEvent extends Event {
    private @Nullable Music music;

    public SelectMusicEvent(@Nullable Music music) {
        this.music = music;
    }

    public @Nullable Music getMusic() {
        return music;
    }

    public void setMusic(@Nullable Music music) {
        this.music = music;
    }
}
