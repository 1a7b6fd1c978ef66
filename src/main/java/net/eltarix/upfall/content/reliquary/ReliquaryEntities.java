/*
 * Registers the three reliquary entity types in one deferred register and provides a creation
 * helper and an attribute handler for them. The warden and satellite are monster-category, sized
 * 3.6 by 4.4 and 1.1 by 1.1. The fragment is misc-category, 0.8 wide, tracked over a shorter
 * range, and has an update interval of 1, so it is synced every tick. Only the two monster types
 * receive attribute sets.
 */
package net.eltarix.upfall.content.reliquary;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.reliquary.boss.FoldFragment;
import net.eltarix.upfall.content.reliquary.boss.FoldSatellite;
import net.eltarix.upfall.content.reliquary.boss.FoldWarden;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The entities of the Tilted Reliquary: the Fold Warden, its satellites and
 * the fragments.
 */
public final class ReliquaryEntities {

  private ReliquaryEntities() {}

  /**
   * Each type below is built inside its supplier, so the builders run only when this register
   * performs its registration.
   */
  public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
      DeferredRegister.create(Registries.ENTITY_TYPE, "upfall");

  /** The Fold Warden. */
  public static final DeferredHolder<EntityType<?>, EntityType<FoldWarden>> FOLD_WARDEN =
      ENTITY_TYPES.register("fold_warden", () -> McRegistration.entityType(
          EntityType.Builder.of(FoldWarden::new, MobCategory.MONSTER)
              .sized(3.6F, 4.4F)
              .fireImmune()
              .clientTrackingRange(12),
          "fold_warden"));

  /** A Fold Satellite. */
  public static final DeferredHolder<EntityType<?>, EntityType<FoldSatellite>> FOLD_SATELLITE =
      ENTITY_TYPES.register("fold_satellite", () -> McRegistration.entityType(
          EntityType.Builder.of(FoldSatellite::new, MobCategory.MONSTER)
              .sized(1.1F, 1.1F)
              .fireImmune()
              .clientTrackingRange(12),
          "fold_satellite"));

  /** A Fold Fragment, synced every tick. */
  public static final DeferredHolder<EntityType<?>, EntityType<FoldFragment>> FOLD_FRAGMENT =
      ENTITY_TYPES.register("fold_fragment", () -> McRegistration.entityType(
          EntityType.Builder.of(FoldFragment::new, MobCategory.MISC)
              .sized(0.8F, 0.8F)
              .fireImmune()
              .clientTrackingRange(10)
              .updateInterval(1),
          "fold_fragment"));

  /**
   * Only constructs the entity with the MOB_SUMMONED reason; the caller still has to position it
   * and add it to the level. EntityType.create is declared nullable, so the result can be null.
   */
  public static <T extends Entity> T create(EntityType<T> type, ServerLevel level) {
    return type.create(level, EntitySpawnReason.MOB_SUMMONED);
  }

  /**
   * Only the warden and satellite get attribute sets here; calling get() requires both types to be
   * registered already.
   */
  static void registerAttributes(EntityAttributeCreationEvent event) {
    event.put(FOLD_WARDEN.get(), FoldWarden.createAttributes().build());
    event.put(FOLD_SATELLITE.get(), FoldSatellite.createAttributes().build());
  }
}
