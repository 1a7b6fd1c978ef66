package net.eltarix.upfall.content.music.client;

import net.eltarix.upfall.content.music.StructureMusic;
import net.minecraft.sounds.Music;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;

/**
 * Client half: keeps the index pushed by {@code StructureMusicPayload} and,
 * on {@link SelectMusicEvent}, replaces the selected music with that
 * structure's music. Without a structure index the usual selection stays.
 */
public final class StructureMusicClient {

    private StructureMusicClient() {}

    /** {@link StructureMusic#NONE}, or whatever the server last announced. */
    private static int current = StructureMusic.NONE;

    /**
     * Any int is stored as received; unknown values fall back to the usual music when read.
     */
    public static void set(int index) {
        current = index;
    }

    /**
     * Runs on every music selection, so a new index takes effect the next time the client picks
     * music.
     */
    static void onSelectMusic(SelectMusicEvent event) {
        Music music = StructureMusic.music(current);
        if (music != null) {
            event.setMusic(music);
        }
    }

    static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Reset on logout so a structure index from one server never carries into the next world.
        current = StructureMusic.NONE;
    }
}
