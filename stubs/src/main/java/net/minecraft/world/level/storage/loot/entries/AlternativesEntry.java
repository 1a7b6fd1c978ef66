// Plain stand-in for the host's net.minecraft.world.level.storage.loot.entries.AlternativesEntry.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** The first child that applies. */
public class AlternativesEntry extends LootPoolEntryContainer {
    private final List<LootPoolEntryContainer> children;

    AlternativesEntry(List<LootPoolEntryContainer> children, List<LootItemCondition> conditions) {
        super(conditions);
        this.children = List.copyOf(children);
    }

    @Override
    public boolean expand(LootContext context, Consumer<LootPoolEntry> output) {
        if (!canRun(context)) return false;
        for (LootPoolEntryContainer child : children) {
            if (child.expand(context, output)) return true;
        }
        return false;
    }

    public static Builder alternatives(LootPoolEntryContainer.Builder<?>... children) {
        return new Builder(children);
    }

    @Override
    public String toString() {
        return "alternatives " + children;
    }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();

        public Builder(LootPoolEntryContainer.Builder<?>... children) {
            for (LootPoolEntryContainer.Builder<?> child : children) entries.add(child.build());
        }

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public Builder otherwise(LootPoolEntryContainer.Builder<?> other) {
            entries.add(other.build());
            return this;
        }

        @Override
        public LootPoolEntryContainer build() {
            return new AlternativesEntry(entries, conditions);
        }
    }
}
