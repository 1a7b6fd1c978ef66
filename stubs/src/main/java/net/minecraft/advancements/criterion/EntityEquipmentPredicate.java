// Plain stand-in for the host's net.minecraft.advancements.criterion.EntityEquipmentPredicate.
package net.minecraft.advancements.criterion;

import java.util.Optional;

/**
 * Unlike Minecraft's record, there is no body slot, and nothing here matches an entity's
 * equipment.
 */
public record EntityEquipmentPredicate(Optional<ItemPredicate> head, Optional<ItemPredicate> chest,
                                       Optional<ItemPredicate> legs, Optional<ItemPredicate> feet,
                                       Optional<ItemPredicate> mainhand, Optional<ItemPredicate> offhand) {
    public static class Builder {
        private Optional<ItemPredicate> head = Optional.empty();
        private Optional<ItemPredicate> chest = Optional.empty();
        private Optional<ItemPredicate> legs = Optional.empty();
        private Optional<ItemPredicate> feet = Optional.empty();
        private Optional<ItemPredicate> mainhand = Optional.empty();
        private Optional<ItemPredicate> offhand = Optional.empty();

        public static Builder equipment() {
            return new Builder();
        }

        public Builder head(ItemPredicate.Builder item) {
            head = Optional.of(item.build());
            return this;
        }

        public Builder chest(ItemPredicate.Builder item) {
            chest = Optional.of(item.build());
            return this;
        }

        public Builder legs(ItemPredicate.Builder item) {
            legs = Optional.of(item.build());
            return this;
        }

        public Builder feet(ItemPredicate.Builder item) {
            feet = Optional.of(item.build());
            return this;
        }

        public Builder mainhand(ItemPredicate.Builder item) {
            mainhand = Optional.of(item.build());
            return this;
        }

        public Builder offhand(ItemPredicate.Builder item) {
            offhand = Optional.of(item.build());
            return this;
        }

        public EntityEquipmentPredicate build() {
            return new EntityEquipmentPredicate(head, chest, legs, feet, mainhand, offhand);
        }
    }
}
