/*
 * Declares the Hamlet's two entity types in a DeferredRegister under the upfall namespace, and
 * gives the Loftkin its attribute set when the attribute creation event fires. The builder
 * suppliers run lazily, only when the register fires, so neither holder's get() works before
 * registration. registerAttributes and any caller of LOFTKIN or ZIPLINE_PULLEY depend on that
 * order.
 */
package net.eltarix.upfall.content.hamlet;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.hamlet.entity.Loftkin;
import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The Hamlet's entity types: the {@link Loftkin} and the zipline pulley.
 * Their data contributions live in {@link HamletData}.
 */
public final class HamletEntities {

    private HamletEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "upfall");

    // The Loftkin is player-sized.
    public static final DeferredHolder<EntityType<?>, EntityType<Loftkin>> LOFTKIN =
            ENTITY_TYPES.register("loftkin", () -> McRegistration.entityType(
                    EntityType.Builder.of(Loftkin::new, MobCategory.MISC)
                            .sized(0.6F, 1.95F)
                            .eyeHeight(1.62F)
                            .clientTrackingRange(10),
                    "loftkin"));

    /**
     * A small cube, 0.375 blocks on each side, that sends position updates to clients every second
     * tick and is tracked within 10 chunks, like the Loftkin.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ZiplinePulley>> ZIPLINE_PULLEY =
            ENTITY_TYPES.register("zipline_pulley", () -> McRegistration.entityType(
                    EntityType.Builder.of(ZiplinePulley::new, MobCategory.MISC)
                            .sized(0.375F, 0.375F)
                            .clientTrackingRange(10)
                            .updateInterval(2),
                    "zipline_pulley"));

    /**
     * Only the Loftkin receives attributes here, and this must happen before one is spawned, since
     * the game refuses to create a living entity whose type has no attribute set.
     */
    static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(LOFTKIN.get(), Loftkin.createAttributes().build());
    }
}
