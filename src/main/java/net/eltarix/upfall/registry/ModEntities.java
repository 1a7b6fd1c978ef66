package net.eltarix.upfall.registry;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.entity.Skyray;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity-type registrations - the {@code DeferredRegister} and the handlers for
 * {@link EntityAttributeCreationEvent} (each mob's default attributes) and
 * {@link RegisterSpawnPlacementsEvent} (where a mob may naturally spawn), kept apart from the
 * entity classes themselves.
 */
public final class ModEntities {

    private ModEntities() {
    }

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "upfall");

    /** The Skyray: an ambient mob with a wide, thin hitbox (1.6 by 0.4 blocks). */
    public static final DeferredHolder<EntityType<?>, EntityType<Skyray>> SKYRAY = ENTITY_TYPES.register("skyray",
            () -> McRegistration.entityType(
                    EntityType.Builder.of(Skyray::new, MobCategory.AMBIENT)
                            .sized(1.6F, 0.4F)
                            // Tracking range in chunks.
                            .clientTrackingRange(10),
                    "skyray"));

    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Every living entity type needs default attributes put here. A Skyray spawned without
        // them fails.
        event.put(SKYRAY.get(), Skyray.createAttributes().build());
    }

    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any placement registered earlier for this type. NO_RESTRICTIONS skips
        // the usual ground check, and the MOTION_BLOCKING heightmap gives the spawn height.
        // Whether a spawn goes ahead is left to Skyray::checkSpawnRules.
        event.register(SKYRAY.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING,
                Skyray::checkSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
