/*
 * Declares the quantum sound events and their subtitles. Each holder field calls `register`. That
 * call stores an English and French subtitle pair in `SUBTITLES` under the event path, then adds a
 * lazily built sound event to `SOUND_EVENTS` under the same path. Static fields initialise in
 * textual order, so `SOUND_EVENTS` and `SUBTITLES` must stay declared above every holder. If they
 * moved below, `register` would run while they are still null and class loading would fail with a
 * `NullPointerException`.
 */
package net.eltarix.upfall.content.quantum;

import java.util.LinkedHashMap;
import java.util.Map;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/// All quantum sounds — ambient rooms, block effects, ritual jingles, item feedback, and player
/// cues. Each event has a one-line subtitle (English + French).
public final class QuantumSounds {

    /**
     * Holds only static fields, so it is never instantiated.
     */
    private QuantumSounds() {}

    /**
     * Registry names here use the literal namespace `upfall`. Each event's own location comes
     * separately from `Upfall.id(path)`.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "upfall");

    /// Per-path subtitle lines: {English, French}.
    static final java.util.Map<String, String[]> SUBTITLES = new java.util.LinkedHashMap<>();

    /**
     * Fills `SUBTITLES` before registering, and `LinkedHashMap` keeps field order, so iteration
     * starts with `block.veil_gas.hiss`. Putting a path a second time replaces its subtitle pair
     * but keeps its original position.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String path, String subtitle, String subtitleFr) {
        SUBTITLES.put(path, new String[] {subtitle, subtitleFr});
        // The supplier runs only when the registry fires, not when the field initialises. A
        // variable-range event's hearing distance grows with the volume it is played at instead of
        // staying fixed.
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(Upfall.id(path)));
    }

    // Ambient
    public static final DeferredHolder<SoundEvent, SoundEvent> GAS_HISS = register(
            "block.veil_gas.hiss", "Veil Gas hisses", "Le Gaz voilé siffle");
    /**
     * Paths use sound category prefixes such as block, item, ambient and entity, and each path is
     * also the key into `SUBTITLES`.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> BOTTLE_FILL = register(
            "item.bottle.fill_veil_gas", "Bottle fills with gas", "Une fiole se remplit de gaz");
    public static final DeferredHolder<SoundEvent, SoundEvent> CLUSTER_SHIFT = register(
            "block.flicker_shard_cluster.shift", "Crystal flickers away", "Un cristal vacille et disparaît");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHEST_SHIFT = register(
            "block.shifting_chest.shift", "Chest shifts", "Un coffre se déplace");
    public static final DeferredHolder<SoundEvent, SoundEvent> FROST = register(
            "block.frost_glass.frost", "Glass frosts over", "Le verre se givre");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTS_OUT = register(
            "block.vault_lamp.out", "Lamps go out", "Les lampes s'éteignent");
    public static final DeferredHolder<SoundEvent, SoundEvent> FLOOR_CRUMBLE = register(
            "block.crumbling_floor.crumble", "Floor crumbles", "Le sol s'effondre");
    /**
     * Filed under the ambient category rather than block, although it belongs to the same vault
     * content as the block sounds above.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> WHISPER = register(
            "ambient.shifting_vault.whisper", "Something moves behind you", "Quelque chose bouge derrière vous");

    // Ritual
    public static final DeferredHolder<SoundEvent, SoundEvent> RITUAL_START = register(
            "block.quantum_pedestal.start", "Incantation begins", "Une incantation commence");
    /**
     * The pedestal events split into start, hum, success and fail; the matching definitions give
     * each a different pitch.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> RITUAL_HUM = register(
            "block.quantum_pedestal.hum", "Quantum Pedestal hums", "Le Piédestal quantique vibre");
    public static final DeferredHolder<SoundEvent, SoundEvent> RITUAL_SUCCESS = register(
            "block.quantum_pedestal.success", "Incantation succeeds", "L'incantation réussit");
    public static final DeferredHolder<SoundEvent, SoundEvent> RITUAL_FAIL = register(
            "block.quantum_pedestal.fail", "Incantation collapses", "L'incantation s'effondre");
    public static final DeferredHolder<SoundEvent, SoundEvent> PEDESTAL_PLACE = register(
            "block.pedestal.place", "Item placed on pedestal", "Objet posé sur un piédestal");

    // Items / player effects
    public static final DeferredHolder<SoundEvent, SoundEvent> UNCERTAIN_DODGE = register(
            "entity.player.uncertain_dodge", "Player blurs", "Le joueur devient flou");
    /**
     * Player cue events share the `entity.player.` prefix, so their locations sit beside vanilla
     * player sound paths.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ENTANGLE = register(
            "entity.player.entangle", "Creatures entangle", "Des créatures s'intriquent");
    public static final DeferredHolder<SoundEvent, SoundEvent> REWIND = register(
            "entity.player.rewind", "Time rewinds", "Le temps rembobine");
}
