// Plain stand-in for the host's net.minecraft.world.item.enchantment.Enchantment.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Enchantment {
    private final Identifier id;
    private final EnchantmentDefinition definition;
    private final Map<DataComponentType<?>, Object> effects;

    private Enchantment(Identifier id, EnchantmentDefinition definition, Map<DataComponentType<?>, Object> effects) {
        this.id = id;
        this.definition = definition;
        this.effects = effects;
    }

    public static Builder enchantment(EnchantmentDefinition definition) {
        return new Builder(definition);
    }

    public static EnchantmentDefinition definition(HolderSet<Item> supportedItems, int weight, int maxLevel,
                                                   Cost minCost, Cost maxCost, int anvilCost, EquipmentSlotGroup... slots) {
        return new EnchantmentDefinition(supportedItems, supportedItems, weight, maxLevel, minCost, maxCost, anvilCost, List.of(slots));
    }

    public static EnchantmentDefinition definition(HolderSet<Item> supportedItems, HolderSet<Item> primaryItems, int weight,
                                                   int maxLevel, Cost minCost, Cost maxCost, int anvilCost, EquipmentSlotGroup... slots) {
        return new EnchantmentDefinition(supportedItems, primaryItems, weight, maxLevel, minCost, maxCost, anvilCost, List.of(slots));
    }

    public static Cost constantCost(int cost) {
        return new Cost(cost, 0);
    }

    public static Cost dynamicCost(int base, int perLevel) {
        return new Cost(base, perLevel);
    }

    public EnchantmentDefinition definition() {
        return definition;
    }

    public Component description() {
        return Component.translatable("enchantment." + id.getNamespace() + "." + id.getPath());
    }

    public Identifier id() {
        return id;
    }

    public int getMaxLevel() {
        return definition.maxLevel();
    }

    public int getMinLevel() {
        return 1;
    }

    public int getWeight() {
        return definition.weight();
    }

    public int getAnvilCost() {
        return definition.anvilCost();
    }

    public int getMinCost(int level) {
        return definition.minCost().calculate(level);
    }

    public int getMaxCost(int level) {
        return definition.maxCost().calculate(level);
    }

    public boolean isSupportedItem(ItemStack stack) {
        return definition.supportedItems().contains(stack.getItem().builtInRegistryHolder());
    }

    public boolean isPrimaryItem(ItemStack stack) {
        return isSupportedItem(stack) && definition.primaryItems().contains(stack.getItem().builtInRegistryHolder());
    }

    /** Whether the enchantment works in an item worn or held in {@code slot}. */
    public boolean matchingSlot(net.minecraft.world.entity.EquipmentSlot slot) {
        for (EquipmentSlotGroup group : definition.slots()) {
            if (EnchantmentHelper.slotInGroup(slot, group)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getEffects(DataComponentType<List<T>> type) {
        Object value = effects.get(type);
        return value == null ? List.of() : (List<T>) value;
    }

    public Map<DataComponentType<?>, Object> effects() {
        return effects;
    }

    @Override
    public String toString() {
        return "Enchantment " + id;
    }

    public record Cost(int base, int perLevelAboveFirst) {
        public int calculate(int level) {
            return base + perLevelAboveFirst * (level - 1);
        }
    }

    public record EnchantmentDefinition(HolderSet<Item> supportedItems, HolderSet<Item> primaryItems, int weight,
                                        int maxLevel, Cost minCost, Cost maxCost, int anvilCost,
                                        List<EquipmentSlotGroup> slots) {
    }

    public static class Builder {
        private final EnchantmentDefinition definition;
        private final Map<DataComponentType<?>, Object> effects = new IdentityHashMap<>();

        public Builder(EnchantmentDefinition definition) {
            this.definition = definition;
        }

        @SuppressWarnings("unchecked")
        public <E> Builder withEffect(DataComponentType<List<E>> type, E effect) {
            ((List<E>) effects.computeIfAbsent(type, t -> new ArrayList<E>())).add(effect);
            return this;
        }

        public Enchantment build(Identifier id) {
            // The builder's own effects map is handed over without a copy, so effects added
            // through withEffect after build still show up in the built enchantment; the game's
            // builder produces a fixed component map instead.
            return new Enchantment(id, definition, effects);
        }
    }
}
