/*
 * Declares twelve sound events, an ambient, a hurt and a death sound for each of the four mobs.
 * Each one goes through register, which adds a lazy entry to the SOUND_EVENTS deferred register.
 */
package net.eltarix.upfall.content.mobs;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MobSounds {
    private MobSounds() {}

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "upfall");

    public static final DeferredHolder<SoundEvent, SoundEvent> DUSKWING_AMBIENT = register("entity.duskwing.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> DUSKWING_HURT = register("entity.duskwing.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> DUSKWING_DEATH = register("entity.duskwing.death");

    public static final DeferredHolder<SoundEvent, SoundEvent> CRAGMAW_AMBIENT = register("entity.cragmaw.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> CRAGMAW_HURT = register("entity.cragmaw.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> CRAGMAW_DEATH = register("entity.cragmaw.death");

    public static final DeferredHolder<SoundEvent, SoundEvent> MISTJELLY_AMBIENT = register("entity.mistjelly.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> MISTJELLY_HURT = register("entity.mistjelly.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> MISTJELLY_DEATH = register("entity.mistjelly.death");

    public static final DeferredHolder<SoundEvent, SoundEvent> SKYGRAZER_AMBIENT = register("entity.skygrazer.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> SKYGRAZER_HURT = register("entity.skygrazer.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> SKYGRAZER_DEATH = register("entity.skygrazer.death");

    /**
     * The same string is both the registry name and the sound id, for example
     * "entity.cragmaw.hurt". A variable-range event is heard farther away at higher volume, so
     * volume sets audible distance.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(Upfall.id(name)));
    }
}
