// Plain stand-in for the host's net.minecraft.advancements.Advancement.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Unlike Minecraft's record, there are no rewards, telemetry flag or name components, and the
 * builder has no rewards method.
 */
public record Advancement(Optional<Identifier> parent, Optional<DisplayInfo> display,
                          Map<String, Criterion<?>> criteria, AdvancementRequirements requirements) {

    public static class Builder {
        private Optional<Identifier> parent = Optional.empty();
        private Optional<DisplayInfo> display = Optional.empty();
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        private AdvancementRequirements requirements;
        private AdvancementRequirements.Strategy strategy = AdvancementRequirements.Strategy.AND;

        public static Builder advancement() {
            return new Builder();
        }

        public Builder parent(AdvancementHolder parent) {
            this.parent = Optional.of(parent.id());
            return this;
        }

        public Builder parent(Identifier parent) {
            this.parent = Optional.of(parent);
            return this;
        }

        public Builder display(ItemStack icon, Component title, Component description, Identifier background,
                               AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            this.display = Optional.of(new DisplayInfo(icon, title, description, background, type, showToast, announceChat, hidden));
            return this;
        }

        public Builder display(ItemLike icon, Component title, Component description, Identifier background,
                               AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            return display(new ItemStack(icon.asItem()), title, description, background, type, showToast, announceChat, hidden);
        }

        public Builder addCriterion(String name, Criterion<?> criterion) {
            if (criteria.containsKey(name)) throw new IllegalArgumentException("Duplicate criterion " + name);
            criteria.put(name, criterion);
            return this;
        }

        public Builder requirements(AdvancementRequirements.Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder requirements(AdvancementRequirements requirements) {
            this.requirements = requirements;
            return this;
        }

        public AdvancementHolder build(Identifier id) {
            if (criteria.isEmpty()) throw new IllegalStateException("Advancement " + id + " has no criteria");
            AdvancementRequirements reqs = requirements != null ? requirements : strategy.create(criteria.keySet());
            // Map.copyOf gives no set iteration order, so criteria may not come back in the order
            // they were added; Minecraft's built map keeps that order.
            return new AdvancementHolder(id, new Advancement(parent, display, Map.copyOf(new LinkedHashMap<>(criteria)), reqs));
        }

        public AdvancementHolder save(Consumer<AdvancementHolder> output, String id) {
            AdvancementHolder holder = build(Identifier.parse(id));
            output.accept(holder);
            return holder;
        }
    }
}
