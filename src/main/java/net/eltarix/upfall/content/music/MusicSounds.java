/*
 * Declares the mod's music sound events as deferred holders in a single register. Each constant
 * goes through the private helper, which uses the same path both as the registry name and to build
 * the event's id, so the two cannot drift apart. The holders resolve only after SOUND_EVENTS has
 * been attached to the mod bus.
 */
package net.eltarix.upfall.content.music;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MusicSounds {

    private MusicSounds() {}

    /**
     * The namespace is written out here as a literal. It must match the one Upfall.id produces, or
     * the registry names would differ from the events' own ids.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "upfall");

    /**
     * RUSTWORKS is outside the music.structure prefix that the other seven paths share.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> RUSTWORKS =
            register("music.rustworks");
    public static final DeferredHolder<SoundEvent, SoundEvent> TILTED_RELIQUARY =
            register("music.structure.tilted_reliquary");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHRONOSPIRE =
            register("music.structure.chronospire");
    public static final DeferredHolder<SoundEvent, SoundEvent> CRYSTAL_GROTTO =
            register("music.structure.crystal_grotto");
    public static final DeferredHolder<SoundEvent, SoundEvent> PEARL_AERIE =
            register("music.structure.pearl_aerie");
    public static final DeferredHolder<SoundEvent, SoundEvent> CLOUD_HAMLET =
            register("music.structure.cloud_hamlet");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHIFTING_VAULT =
            register("music.structure.shifting_vault");
    public static final DeferredHolder<SoundEvent, SoundEvent> STALLED_ENGINE =
            register("music.structure.stalled_engine");

    /**
     * The supplier runs when the registry fires, not at class load. createVariableRangeEvent gives
     * an event whose hearing range follows its volume rather than a fixed distance.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String path) {
        return SOUND_EVENTS.register(path,
                () -> SoundEvent.createVariableRangeEvent(Upfall.id(path)));
    }
}
