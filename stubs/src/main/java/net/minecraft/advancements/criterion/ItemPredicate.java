// Plain stand-in for the host's net.minecraft.advancements.criterion.ItemPredicate.
package net.minecraft.advancements.criterion;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record ItemPredicate(Optional<List<Item>> items, Optional<TagKey<Item>> tag, MinMaxBounds.Ints count,
                            DataComponentMatchers components) {
    public boolean test(ItemStack stack) {
        if (items.isPresent() && !items.get().contains(stack.getItem())) return false;
        if (tag.isPresent() && !stack.is(tag.get())) return false;
        if (!components.test(stack)) return false;
        return count.matches(stack.getCount());
    }

    public static class Builder {
        private Optional<List<Item>> items = Optional.empty();
        private Optional<TagKey<Item>> tag = Optional.empty();
        private MinMaxBounds.Ints count = MinMaxBounds.Ints.ANY;
        private DataComponentMatchers components = DataComponentMatchers.ANY;

        public static Builder item() {
            return new Builder();
        }

        /**
         * The lookup is ignored in this stub.
         */
        public Builder of(HolderGetter<Item> lookup, ItemLike... items) {
            this.items = Optional.of(Arrays.stream(items).map(ItemLike::asItem).toList());
            return this;
        }

        /**
         * Stored apart from items, so both must match; Minecraft resolves the tag through the
         * lookup into the one item set.
         */
        public Builder of(HolderGetter<Item> lookup, TagKey<Item> tag) {
            this.tag = Optional.of(tag);
            return this;
        }

        public Builder withCount(MinMaxBounds.Ints count) {
            this.count = count;
            return this;
        }

        public Builder withComponents(DataComponentMatchers components) {
            this.components = components;
            return this;
        }

        public ItemPredicate build() {
            return new ItemPredicate(items, tag, count, components);
        }
    }
}
