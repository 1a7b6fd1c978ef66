/*
 * Declares four mob entity types in a deferred register and the event handlers that give them
 * attributes and spawn rules. Each holder builds its type lazily through McRegistration.entityType
 * from a builder that sets the hitbox and client tracking range. The two MONSTER types go through
 * notInPeaceful, while the water-ambient and creature types can exist in Peaceful. Both handlers
 * call get() on the holders, so ENTITY_TYPES must be registered before those events fire.
 */
package net.eltarix.upfall.content.mobs;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.mobs.entity.Cragmaw;
import net.eltarix.upfall.content.mobs.entity.Duskwing;
import net.eltarix.upfall.content.mobs.entity.Mistjelly;
import net.eltarix.upfall.content.mobs.entity.Skygrazer;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MobEntities {
    private MobEntities() {}

    /**
     * Entries are created only once this register is attached to the mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "upfall");

    /**
     * Hitbox 0.9 wide by 0.7 tall; the client tracks it within 10 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Duskwing>> DUSKWING = ENTITY_TYPES.register("duskwing",
            () -> McRegistration.entityType(
                    notInPeaceful(EntityType.Builder.of(Duskwing::new, MobCategory.MONSTER)
                            .sized(0.9f, 0.7f).clientTrackingRange(10)),
                    "duskwing"));

    /**
     * Largest monster hitbox here, 1.3 by 1.2, with an 8 chunk tracking range.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Cragmaw>> CRAGMAW = ENTITY_TYPES.register("cragmaw",
            () -> McRegistration.entityType(
                    notInPeaceful(EntityType.Builder.of(Cragmaw::new, MobCategory.MONSTER)
                            .sized(1.3f, 1.2f).clientTrackingRange(8)),
                    "cragmaw"));

    /**
     * WATER_AMBIENT and not passed through notInPeaceful, so Peaceful does not block it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Mistjelly>> MISTJELLY = ENTITY_TYPES.register("mistjelly",
            () -> McRegistration.entityType(
                    EntityType.Builder.of(Mistjelly::new, MobCategory.WATER_AMBIENT)
                            .sized(1.3f, 1.8f).clientTrackingRange(8),
                    "mistjelly"));

    /**
     * A CREATURE type, so it counts as passive livestock for spawning and also skips
     * notInPeaceful.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Skygrazer>> SKYGRAZER = ENTITY_TYPES.register("skygrazer",
            () -> McRegistration.entityType(
                    EntityType.Builder.of(Skygrazer::new, MobCategory.CREATURE)
                            .sized(0.95f, 1.3f).clientTrackingRange(10),
                    "skygrazer"));

    // Keeps the builder's generic type through notInPeaceful.
    private static <T extends Mob> EntityType.Builder<T> notInPeaceful(EntityType.Builder<T> builder) {
        return builder.notInPeaceful();
    }

    /** Handler for the entity attribute creation event. */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Each type needs an attribute map here; a type left out has no base attributes when
        // spawned.
        event.put(DUSKWING.get(), Duskwing.createAttributes().build());
        event.put(CRAGMAW.get(), Cragmaw.createAttributes().build());
        event.put(MISTJELLY.get(), Mistjelly.createAttributes().build());
        event.put(SKYGRAZER.get(), Skygrazer.createAttributes().build());
    }

    /** Handler for the spawn placement event; replaces the placement rules of each mob. */
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // NO_RESTRICTIONS with the MOTION_BLOCKING heightmap puts no ground or water requirement
        // on the position; REPLACE overrides any placement registered earlier.
        event.register(DUSKWING.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING, Duskwing::checkSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // ON_GROUND with MOTION_BLOCKING_NO_LEAVES ignores leaf canopies, so surface spawns land
        // below trees rather than on top of them.
        event.register(CRAGMAW.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Cragmaw::checkSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(MISTJELLY.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING, Mistjelly::checkSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(SKYGRAZER.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Skygrazer::checkSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
