// Plain stand-in for the host's net.minecraft.client.data.models.blockstates.ConditionBuilder.
package net.minecraft.client.data.models.blockstates;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.world.level.block.state.properties.Property;

/** A multipart condition: each named property must have one of the listed values. */
public class ConditionBuilder {
    private final Map<String, List<String>> terms = new LinkedHashMap<>();

    @SafeVarargs
    public final <T extends Comparable<T>> ConditionBuilder term(Property<T> property, T value, T... others) {
        List<String> names = new ArrayList<>();
        names.add(property.getName(value));
        for (T other : others) {
            names.add(property.getName(other));
        }
        if (terms.putIfAbsent(property.getName(), names) != null) {
            throw new IllegalStateException("Tried to replace " + property + " value");
        }
        return this;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        terms.forEach((name, values) -> json.addProperty(name, String.join("|", values)));
        return json;
    }
}
