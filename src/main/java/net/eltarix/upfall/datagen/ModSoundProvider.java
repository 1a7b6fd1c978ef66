/*
 * Generates the mod's sound definitions as data-generation output for the "upfall" namespace.
 * registerSounds maps each ModSounds holder to a definition built from the static helpers. Most
 * entries reuse vanilla sound events with shifted pitch and volume. The music entry streams a
 * mod-owned audio file. Each definition gets a subtitle key derived from the sound's registry
 * path. After the core sounds, every content module adds its own entries through addSound, passing
 * this provider back in.
 */
package net.eltarix.upfall.datagen;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.registry.ModSounds;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.common.data.SoundDefinition;
import net.neoforged.neoforge.common.data.SoundDefinitionsProvider;
import net.neoforged.neoforge.registries.DeferredHolder;

public class ModSoundProvider extends SoundDefinitionsProvider {

    /**
     * The namespace given here is the one the generated definitions are written under.
     */
    public ModSoundProvider(final PackOutput output) { super(output, "upfall"); }

    @Override
    public void registerSounds() {
        // When a definition lists several entries, the game picks one of them at random each time
        // the sound plays. So the halo portal alternates between a raised-pitch portal hum and a
        // lowered amethyst resonance.
        add(ModSounds.HALO_PORTAL_AMBIENT, def(ModSounds.HALO_PORTAL_AMBIENT).with(
                event("block.portal.ambient").pitch(1.4).volume(0.4),
                event("block.amethyst_block.resonate").pitch(0.8).volume(0.3)));
        add(ModSounds.HALO_PORTAL_TRIGGER, def(ModSounds.HALO_PORTAL_TRIGGER)
                .with(event("block.portal.trigger").pitch(1.5).volume(0.6)));
        add(ModSounds.HALO_PORTAL_TRAVEL, def(ModSounds.HALO_PORTAL_TRAVEL)
                .with(event("block.portal.travel").pitch(1.6).volume(0.5)));
        add(ModSounds.HALO_PORTAL_IGNITE, def(ModSounds.HALO_PORTAL_IGNITE).with(
                event("block.beacon.activate").pitch(1.3),
                event("block.amethyst_block.chime").pitch(0.7)));
        add(ModSounds.UPDRAFT_WHOOSH, def(ModSounds.UPDRAFT_WHOOSH)
                .with(event("entity.breeze.wind_burst").pitch(1.3).volume(0.5)));
        add(ModSounds.ARMOR_EQUIP_NIMBUSITE, def(ModSounds.ARMOR_EQUIP_NIMBUSITE)
                .with(event("item.armor.equip_diamond").pitch(1.3)));
        add(ModSounds.ARMOR_EQUIP_LEVITITE, def(ModSounds.ARMOR_EQUIP_LEVITITE).with(
                event("item.armor.equip_netherite").pitch(1.4),
                event("block.amethyst_block.chime").pitch(1.2).volume(0.6)));
        add(ModSounds.DOUBLE_JUMP, def(ModSounds.DOUBLE_JUMP)
                .with(event("entity.breeze.jump").pitch(1.5).volume(0.6)));
        add(ModSounds.VOID_RESCUE, def(ModSounds.VOID_RESCUE)
                .with(event("block.respawn_anchor.charge").pitch(1.6)));
        add(ModSounds.AMBIENT_ARCHIPELAGO_MOOD, def(ModSounds.AMBIENT_ARCHIPELAGO_MOOD)
                .with(event("ambient.soul_sand_valley.mood").pitch(1.6).volume(0.5)));
        add(ModSounds.AMBIENT_ARCHIPELAGO_ADDITIONS, def(ModSounds.AMBIENT_ARCHIPELAGO_ADDITIONS).with(
                event("entity.allay.ambient_without_item").pitch(0.6).volume(0.25),
                event("block.amethyst_block.chime").pitch(0.5).volume(0.4)));
        add(ModSounds.AMBIENT_MISTSEA_LOOP, def(ModSounds.AMBIENT_MISTSEA_LOOP)
                .with(event("item.elytra.flying").pitch(0.5).volume(0.25)));
        add(ModSounds.AMBIENT_MISTSEA_MOOD, def(ModSounds.AMBIENT_MISTSEA_MOOD)
                .with(event("ambient.basalt_deltas.mood").pitch(1.5).volume(0.4)));
        add(ModSounds.AMBIENT_HANGING_ROOTS_ADDITIONS, def(ModSounds.AMBIENT_HANGING_ROOTS_ADDITIONS)
                .with(event("ambient.warped_forest.mood").pitch(1.4).volume(0.35)));
        add(ModSounds.AMBIENT_GILDED_RIDGE_ADDITIONS, def(ModSounds.AMBIENT_GILDED_RIDGE_ADDITIONS).with(
                event("block.amethyst_block.resonate").pitch(0.6).volume(0.5),
                event("block.beacon.ambient").pitch(1.8).volume(0.3)));
        add(ModSounds.SKYRAY_AMBIENT, def(ModSounds.SKYRAY_AMBIENT).with(
                event("entity.allay.ambient_without_item").pitch(0.55).volume(0.5),
                event("entity.phantom.flap").pitch(1.3).volume(0.4)));
        add(ModSounds.SKYRAY_HURT, def(ModSounds.SKYRAY_HURT)
                .with(event("entity.phantom.hurt").pitch(1.5)));
        add(ModSounds.SKYRAY_DEATH, def(ModSounds.SKYRAY_DEATH)
                .with(event("entity.phantom.death").pitch(1.4)));
        // This is the only entry backed by a file rather than a vanilla event. The file resolves
        // to upfall:music/imprint_on_another_world.
        add(ModSounds.MUSIC_UPFALL, music("imprint_on_another_world"));
        // Modules run after the core entries and receive this provider, so they can only register
        // through the public addSound below.
        UpfallModules.forEachData(data -> data.sounds(this));
    }

    /**
     * Public wrapper around the protected add, so module callbacks outside the provider's
     * hierarchy can register definitions.
     */
    public void addSound(final DeferredHolder<SoundEvent, SoundEvent> sound, final SoundDefinition definition) {
        add(sound, definition);
    }

    public static SoundDefinition def(final DeferredHolder<SoundEvent, SoundEvent> event) {
        // The subtitle key is built from the holder's path alone, so a sound's subtitle follows
        // its registry name. ModLanguageProvider.subtitle computes the same key on the language
        // side.
        return definition().subtitle(ModLanguageProvider.subtitle(event.getId().getPath()));
    }

    public static SoundDefinition music(final String track) {
        return definition()
                .subtitle(ModLanguageProvider.subtitle(ModSounds.MUSIC_UPFALL.getId().getPath()))
                .with(sound(Upfall.id("music/" + track)).stream());
    }

    public static SoundDefinition.Sound event(final String vanillaEvent) {
        // EVENT type makes the entry point at another sound event instead of an audio file. For
        // example, "block.portal.ambient" becomes minecraft:block.portal.ambient.
        return sound(Identifier.withDefaultNamespace(vanillaEvent), SoundDefinition.SoundType.EVENT);
    }
}
