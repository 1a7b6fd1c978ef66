package net.eltarix.upfall.content.engine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events for the engine, each paired with the subtitle text that data generation reads from
 * SUBTITLES.
 */
public final class EngineSounds {

    private EngineSounds() {}

    //#region Registry
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "upfall");

    /**
     * Subtitle text per sound path, in registration order.
     */
    static final Map<String, String> SUBTITLES = new LinkedHashMap<>();

    /**
     * Records the subtitle before registering, so SUBTITLES holds one entry per sound in
     * declaration order; a repeated path overwrites its subtitle.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String path, String subtitle) {
        SUBTITLES.put(path, subtitle);
        return SOUND_EVENTS.register(path,
                () -> SoundEvent.createVariableRangeEvent(Upfall.id(path)));
    }

    /**
     * Played when a drain valve is turned.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> VALVE_TURN =
            register("block.drain_valve.turn", "Valve turns");

    /** Regulator clank — played when another valve opens and when draining ends. */
    public static final DeferredHolder<SoundEvent, SoundEvent> REGULATOR_CLANK =
            register("block.drain_regulator.clank", "Regulator clanks");

    /** The flood itself receding, layer by layer. */
    public static final DeferredHolder<SoundEvent, SoundEvent> REGULATOR_DRAIN =
            register("block.drain_regulator.drain", "Mist drains away");
    //#endregion
}
