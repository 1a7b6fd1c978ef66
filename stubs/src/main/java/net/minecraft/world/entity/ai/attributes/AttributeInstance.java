// Plain stand-in for the host's net.minecraft.world.entity.ai.attributes.AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Holder<Attribute> getAttribute() {
        return attribute;
    }

    public double getBaseValue() {
        return baseValue;
    }

    /**
     * No dirty callback fires here, unlike Minecraft, where a change marks the attribute for
     * syncing.
     */
    public void setBaseValue(double value) {
        this.baseValue = value;
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        // Not kept apart from transient modifiers here, so unlike Minecraft nothing marks it to be
        // saved.
        addTransientModifier(modifier);
    }

    public boolean removeModifier(Identifier id) {
        return modifiers.remove(id) != null;
    }

    public boolean hasModifier(Identifier id) {
        return modifiers.containsKey(id);
    }

    @Nullable
    public AttributeModifier getModifier(Identifier id) {
        return modifiers.get(id);
    }

    /** Base, plus ADD_VALUE; then times (1 + sum of ADD_MULTIPLIED_BASE); then each ADD_MULTIPLIED_TOTAL. */
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
        }
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) value += base * m.amount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) value *= 1.0 + m.amount();
        }
        return attribute.value().sanitizeValue(value);
    }
}
