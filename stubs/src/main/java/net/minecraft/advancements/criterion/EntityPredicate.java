// Plain stand-in for the host's net.minecraft.advancements.criterion.EntityPredicate.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.entity.EntityType;

/**
 * Minecraft's record also has distance, flags, NBT and other conditions and can match an entity;
 * this one only stores five conditions.
 */
public record EntityPredicate(Optional<EntityType<?>> type, Optional<LocationPredicate> location,
                              Optional<EntityEquipmentPredicate> equipment, Optional<EntityPredicate> vehicle,
                              Optional<MobEffectsPredicate> effects) {
    /** Player conditions in advancement JSON; written as an empty object (conditions are kept only in memory). */
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = MapCodec.unit(new ContextAwarePredicate(java.util.List.of())).codec();

    public static ContextAwarePredicate wrap(EntityPredicate predicate) {
        return ContextAwarePredicate.of(predicate);
    }

    public static ContextAwarePredicate wrap(Builder builder) {
        return wrap(builder.build());
    }

    public static class Builder {
        private Optional<EntityType<?>> type = Optional.empty();
        private Optional<LocationPredicate> location = Optional.empty();
        private Optional<EntityEquipmentPredicate> equipment = Optional.empty();
        private Optional<EntityPredicate> vehicle = Optional.empty();
        private Optional<MobEffectsPredicate> effects = Optional.empty();

        public static Builder entity() {
            return new Builder();
        }

        /**
         * The lookup is ignored; Minecraft's builder passes it on to build an entity type
         * predicate.
         */
        public Builder of(HolderGetter<EntityType<?>> lookup, EntityType<?> type) {
            this.type = Optional.of(type);
            return this;
        }

        public Builder located(LocationPredicate.Builder location) {
            this.location = Optional.of(location.build());
            return this;
        }

        public Builder equipment(EntityEquipmentPredicate.Builder equipment) {
            this.equipment = Optional.of(equipment.build());
            return this;
        }

        public Builder equipment(EntityEquipmentPredicate equipment) {
            this.equipment = Optional.of(equipment);
            return this;
        }

        public Builder vehicle(Builder vehicle) {
            this.vehicle = Optional.of(vehicle.build());
            return this;
        }

        public Builder effects(MobEffectsPredicate.Builder effects) {
            this.effects = Optional.of(effects.build());
            return this;
        }

        public EntityPredicate build() {
            return new EntityPredicate(type, location, equipment, vehicle, effects);
        }
    }
}
