/*
 * Writes the sound definitions for the quantum sound events during data generation. `register`
 * runs once per `ModSoundProvider` and calls `addSound` for each holder declared in
 * `QuantumSounds`; all sixteen appear here once. Each definition is built by `def(holder)` and
 * lists one to four entries made by `event(name)`. Each entry points at an existing sound event by
 * name, optionally with its own pitch and volume. No audio files of this mod are referenced, so a
 * new holder in `QuantumSounds` needs a matching line here to have any definition.
 */
package net.eltarix.upfall.content.quantum;

import net.eltarix.upfall.datagen.ModSoundProvider;
import net.neoforged.neoforge.common.data.SoundDefinition;

/// Sound-event JSON definitions for the quantum-mechanics content — which vanilla noises each custom
/// event is layered from, with their pitch and volume.
final class QuantumSoundDefinitions {

    /**
     * Holds only static registration code, so it is never instantiated.
     */
    private QuantumSoundDefinitions() {}

    /**
     * In sounds.json, an entry without pitch or volume uses 1.0 for that value. When an event
     * lists several entries, the game picks one at random each time it plays, weighted by each
     * entry's weight (default 1). With two entries, as here, each plays about half the time.
     */
    static void register(ModSoundProvider s) {
        // Pitch 1.6 plays the extinguish sound faster and higher, at 0.4 volume. The breeze entry
        // is slowed to 0.6 pitch.
        s.addSound(QuantumSounds.GAS_HISS, ModSoundProvider.def(QuantumSounds.GAS_HISS)
                .with(ModSoundProvider.event("block.fire.extinguish").pitch(1.6).volume(0.4),
                        ModSoundProvider.event("entity.breeze.idle_ground").pitch(0.6).volume(0.5)));
        // A single entry, so this event always plays the dragon-breath bottle fill, lowered to 0.8
        // pitch at full volume.
        s.addSound(QuantumSounds.BOTTLE_FILL, ModSoundProvider.def(QuantumSounds.BOTTLE_FILL)
                .with(ModSoundProvider.event("item.bottle.fill_dragonbreath").pitch(0.8)));
        s.addSound(QuantumSounds.CLUSTER_SHIFT, ModSoundProvider.def(QuantumSounds.CLUSTER_SHIFT)
                .with(ModSoundProvider.event("block.amethyst_cluster.break").pitch(1.6).volume(0.7),
                        ModSoundProvider.event("entity.enderman.teleport").pitch(1.8).volume(0.3)));
        s.addSound(QuantumSounds.CHEST_SHIFT, ModSoundProvider.def(QuantumSounds.CHEST_SHIFT)
                .with(ModSoundProvider.event("entity.shulker.teleport").pitch(0.7),
                        ModSoundProvider.event("block.ender_chest.close").pitch(0.6)));
        s.addSound(QuantumSounds.FROST, ModSoundProvider.def(QuantumSounds.FROST)
                .with(ModSoundProvider.event("block.powder_snow.place").pitch(1.4),
                        ModSoundProvider.event("block.glass.hit").pitch(1.8).volume(0.6)));
        s.addSound(QuantumSounds.LIGHTS_OUT, ModSoundProvider.def(QuantumSounds.LIGHTS_OUT)
                .with(ModSoundProvider.event("block.beacon.deactivate").pitch(1.4).volume(0.8),
                        ModSoundProvider.event("block.lever.click").pitch(0.5)));
        s.addSound(QuantumSounds.FLOOR_CRUMBLE, ModSoundProvider.def(QuantumSounds.FLOOR_CRUMBLE)
                .with(ModSoundProvider.event("block.deepslate.break").pitch(0.7),
                        ModSoundProvider.event("block.pointed_dripstone.fall").pitch(0.8)));
        // The only event with four entries; each has a one-in-four chance per play, and only the
        // stone step keeps full volume.
        s.addSound(QuantumSounds.WHISPER, ModSoundProvider.def(QuantumSounds.WHISPER)
                .with(ModSoundProvider.event("block.ender_chest.open").pitch(0.7).volume(0.6),
                        ModSoundProvider.event("entity.allay.item_taken").pitch(0.5).volume(0.6),
                        ModSoundProvider.event("block.chest.close").pitch(0.8).volume(0.5),
                        ModSoundProvider.event("block.stone.step").pitch(0.6)));
        // The start, hum, success and fail events set the pitches of their ritual sounds
        // differently from one another. For example, the beacon deactivate entry plays at 0.6 for
        // failure but at 1.4 for lights-out.
        s.addSound(QuantumSounds.RITUAL_START, ModSoundProvider.def(QuantumSounds.RITUAL_START)
                .with(ModSoundProvider.event("block.beacon.activate").pitch(1.6),
                        ModSoundProvider.event("block.amethyst_block.chime").pitch(0.5)));
        s.addSound(QuantumSounds.RITUAL_HUM, ModSoundProvider.def(QuantumSounds.RITUAL_HUM)
                .with(ModSoundProvider.event("block.beacon.ambient").pitch(1.8).volume(0.8),
                        ModSoundProvider.event("block.amethyst_block.resonate").pitch(1.2).volume(0.6)));
        s.addSound(QuantumSounds.RITUAL_SUCCESS, ModSoundProvider.def(QuantumSounds.RITUAL_SUCCESS)
                .with(ModSoundProvider.event("block.enchantment_table.use").pitch(0.8),
                        ModSoundProvider.event("block.end_portal_frame.fill").pitch(1.2)));
        s.addSound(QuantumSounds.RITUAL_FAIL, ModSoundProvider.def(QuantumSounds.RITUAL_FAIL)
                .with(ModSoundProvider.event("block.beacon.deactivate").pitch(0.6),
                        ModSoundProvider.event("block.glass.break").pitch(0.7)));
        // Single entry at 1.4 pitch and 0.6 volume; the ritual success event reuses the same
        // portal-frame fill sound at 1.2.
        s.addSound(QuantumSounds.PEDESTAL_PLACE, ModSoundProvider.def(QuantumSounds.PEDESTAL_PLACE)
                .with(ModSoundProvider.event("block.end_portal_frame.fill").pitch(1.4).volume(0.6)));
        // The three player-effect events below follow the same def/event pattern as the block and
        // ritual sounds above.
        s.addSound(QuantumSounds.UNCERTAIN_DODGE, ModSoundProvider.def(QuantumSounds.UNCERTAIN_DODGE)
                .with(ModSoundProvider.event("entity.illusioner.mirror_move").pitch(1.4).volume(0.7)));
        s.addSound(QuantumSounds.ENTANGLE, ModSoundProvider.def(QuantumSounds.ENTANGLE)
                .with(ModSoundProvider.event("block.chain.place").pitch(1.6),
                        ModSoundProvider.event("block.amethyst_block.chime").pitch(1.5)));
        // Both rewind entries are raised above normal pitch (1.5 and 1.6), and the totem entry is
        // also quieter at 0.6 volume.
        s.addSound(QuantumSounds.REWIND, ModSoundProvider.def(QuantumSounds.REWIND)
                .with(ModSoundProvider.event("item.totem.use").pitch(1.5).volume(0.6),
                        ModSoundProvider.event("block.respawn_anchor.set_spawn").pitch(1.6)));
    }
}
