/*
 * Declares the reliquary's sound events as deferred holders in the upfall namespace. Every holder
 * comes from the private register helper, so the registry path and the event's location are built
 * from the same string. The warden and wyrm sounds all share the entity.fold_warden. path prefix.
 * The register must be attached to the mod event bus, which ReliquaryModule does, before the
 * holders resolve.
 */
package net.eltarix.upfall.content.reliquary;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ReliquarySounds {

    private ReliquarySounds() {}

    /**
     * This field must stay above the holders, because static fields initialise in textual order;
     * register reads SOUND_EVENTS, and it would still be null if declared later.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "upfall");

    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_AWAKEN = register("entity.fold_warden.awaken");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_AMBIENT = register("entity.fold_warden.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_HURT = register("entity.fold_warden.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_DEATH = register("entity.fold_warden.death");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_SHIELD_HIT = register("entity.fold_warden.shield_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_SHIELD_BREAK = register("entity.fold_warden.shield_break");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_SHIELD_RESTORE = register("entity.fold_warden.shield_restore");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_SLAM_CHARGE = register("entity.fold_warden.slam_charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_SLAM = register("entity.fold_warden.slam");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_TILT = register("entity.fold_warden.tilt");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_WEIGHT = register("entity.fold_warden.weight");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_DROP = register("entity.fold_warden.drop");
    public static final DeferredHolder<SoundEvent, SoundEvent> WARDEN_UNFOLD = register("entity.fold_warden.unfold");

    /**
     * These paths stay under entity.fold_warden.; only the ambient one carries wyrm_, so a field
     * such as WYRM_DIVE maps to entity.fold_warden.dive.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> WYRM_AMBIENT = register("entity.fold_warden.wyrm_ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> WYRM_SHED = register("entity.fold_warden.shed");
    public static final DeferredHolder<SoundEvent, SoundEvent> WYRM_DIVE = register("entity.fold_warden.dive");
    public static final DeferredHolder<SoundEvent, SoundEvent> WYRM_BREATH_CHARGE = register("entity.fold_warden.breath_charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> WYRM_BREATH = register("entity.fold_warden.breath");

    /**
     * Holds one path string for both the register entry name and the Upfall.id location of the
     * event, so the two cannot drift apart.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String path) {
        // The supplier runs only when the register fires. A variable-range event has no fixed
        // range, so how far it is heard depends on the volume it is played at.
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(Upfall.id(path)));
    }
}
