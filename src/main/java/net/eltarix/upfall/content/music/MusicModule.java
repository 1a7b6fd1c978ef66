/*
 * Wires structure music into the mod: the sound events go into their deferred register, the
 * payload type gets its registration listener, and the server-side structure check is hooked up.
 * Sound definitions are contributed separately for data generation. Each sound event is linked to
 * a named music track there.
 */
package net.eltarix.upfall.content.music;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.ModSoundProvider;
import net.neoforged.bus.api.IEventBus;

/**
 * Structure-triggered music for the Upfall dimension — see {@link StructureMusic}
 * for the server detection half.
 */
public class MusicModule implements UpfallModule {

    @Override
    public void register(IEventBus modEventBus) {
        // Attaching the deferred register to the mod bus is what lets the eight holders in
        // MusicSounds bind when the sound registry is filled. Without it they stay unbound.
        MusicSounds.SOUND_EVENTS.register(modEventBus);

        // Payload registration listens on the mod bus. StructureMusic.register instead adds its
        // tick and logout listeners to the game bus.
        modEventBus.addListener(StructureMusicPayload::register);
        StructureMusic.register();
    }

    @Override
    public DataContribution data() {
        return new DataContribution() {
            @Override
            public void sounds(ModSoundProvider sounds) {
                // Several events share one track: CHRONOSPIRE and CRYSTAL_GROTTO share a name, and
                // so do the next two pairs. Renaming a shared track therefore changes every event
                // that uses it.
                sounds.addSound(MusicSounds.RUSTWORKS, ModSoundProvider.music("new_radius"));
                sounds.addSound(MusicSounds.TILTED_RELIQUARY, ModSoundProvider.music("sirens_in_darkness"));
                sounds.addSound(MusicSounds.CHRONOSPIRE, ModSoundProvider.music("synthwave"));
                sounds.addSound(MusicSounds.CRYSTAL_GROTTO, ModSoundProvider.music("synthwave"));
                sounds.addSound(MusicSounds.PEARL_AERIE, ModSoundProvider.music("synthwave_15k"));
                sounds.addSound(MusicSounds.CLOUD_HAMLET, ModSoundProvider.music("synthwave_15k"));
                sounds.addSound(MusicSounds.SHIFTING_VAULT, ModSoundProvider.music("another_august"));
                sounds.addSound(MusicSounds.STALLED_ENGINE, ModSoundProvider.music("another_august"));
            }
        };
    }
}
