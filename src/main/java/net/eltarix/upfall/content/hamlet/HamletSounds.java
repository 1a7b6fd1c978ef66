/*
 * Registers the Hamlet's sound events and records a subtitle for each one. Every public holder is
 * created through register(). That call stores the subtitle under the sound's path and adds a
 * deferred entry whose supplier builds a variable-range event. The subtitle map fills as a side
 * effect of static initialisation, in field order, so it is complete only once this class has been
 * loaded.
 */
package net.eltarix.upfall.content.hamlet;

import java.util.LinkedHashMap;
import java.util.Map;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events for the Hamlet. Every sound here is a variable-range event.
 */
public final class HamletSounds {

    private HamletSounds() {}

    /**
     * The namespace is written out here, so it must match the mod id used elsewhere for these
     * sounds to resolve.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, "upfall");

    // Subtitle text per sound path, in registration order.
    static final Map<String, String> SUBTITLES = new LinkedHashMap<>();

    /**
     * These initialisers call register(), which writes into SUBTITLES. They depend on the map
     * field being declared above them, because a later declaration would still be null at this
     * point.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LOFTKIN_AMBIENT = register("entity.loftkin.ambient", "Loftkin hums");
    public static final DeferredHolder<SoundEvent, SoundEvent> LOFTKIN_HURT = register("entity.loftkin.hurt", "Loftkin hurts");
    public static final DeferredHolder<SoundEvent, SoundEvent> LOFTKIN_DEATH = register("entity.loftkin.death", "Loftkin dies");
    public static final DeferredHolder<SoundEvent, SoundEvent> LOFTKIN_YES = register("entity.loftkin.yes", "Loftkin agrees");
    public static final DeferredHolder<SoundEvent, SoundEvent> LOFTKIN_NO = register("entity.loftkin.no", "Loftkin disagrees");
    public static final DeferredHolder<SoundEvent, SoundEvent> LOFTKIN_GREET = register("entity.loftkin.greet", "Loftkin waves");
    public static final DeferredHolder<SoundEvent, SoundEvent> LOFTKIN_PARASOL = register("entity.loftkin.parasol", "Parasol opens");

    public static final DeferredHolder<SoundEvent, SoundEvent> ZIPLINE_ATTACH = register("entity.zipline_pulley.attach", "Pulley clicks onto the line");
    public static final DeferredHolder<SoundEvent, SoundEvent> ZIPLINE_RIDE = register("entity.zipline_pulley.ride", "Zipline whirs");
    public static final DeferredHolder<SoundEvent, SoundEvent> ZIPLINE_DETACH = register("entity.zipline_pulley.detach", "Pulley lets go");

    public static final DeferredHolder<SoundEvent, SoundEvent> ROPE_TIE = register("block.rope.tie", "Rope tightens");

    private static DeferredHolder<SoundEvent, SoundEvent> register(String path, String subtitle) {
        // A repeated path would overwrite the earlier subtitle while the map keeps its first
        // insertion position.
        SUBTITLES.put(path, subtitle);
        // The path is both the registry name and the event's identifier. The supplier only runs
        // when the register fires, not when the class loads.
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(Upfall.id(path)));
    }
}
