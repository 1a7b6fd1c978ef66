// Plain stand-in for the host's net.minecraft.client.data.models.blockstates.MultiVariantGenerator.
package net.minecraft.client.data.models.blockstates;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.world.level.block.Block;

/**
 * A "variants" state definition: selector to models. Starts from one model set (or none) and each
 * dispatch added splits or changes the entries.
 */
public class MultiVariantGenerator implements BlockModelDefinitionGenerator {
    private final Block block;
    private Map<String, MultiVariant> entries;

    private MultiVariantGenerator(Block block, Map<String, MultiVariant> entries) {
        this.block = block;
        this.entries = entries;
    }

    /** No models yet: the first dispatch added must give models. */
    public static MultiVariantGenerator dispatch(Block block) {
        return new MultiVariantGenerator(block, null);
    }

    public static MultiVariantGenerator dispatch(Block block, MultiVariant initial) {
        Map<String, MultiVariant> entries = new LinkedHashMap<>();
        entries.put("", initial);
        return new MultiVariantGenerator(block, entries);
    }

    /** Raw selector entries, e.g. "facing=east,half=bottom". */
    public static MultiVariantGenerator ofEntries(Block block, Map<String, MultiVariant> entries) {
        return new MultiVariantGenerator(block, new LinkedHashMap<>(entries));
    }

    /**
     * The game's generator rejects a dispatch whose property is not defined for the block, or
     * whose property is already dispatched on; this stub checks neither and merges the selectors
     * as given.
     */
    public MultiVariantGenerator with(PropertyDispatch<?> dispatch) {
        Map<String, ?> values = dispatch.getEntries();
        Map<String, MultiVariant> next = new LinkedHashMap<>();
        if (entries == null) {
            values.forEach((selector, value) -> next.put(selector, (MultiVariant) value));
        } else {
            entries.forEach((selector, models) -> values.forEach((key, value) -> {
                String merged = PropertyDispatch.join(selector, key);
                if (value instanceof MultiVariant variants) {
                    next.put(merged, variants);
                } else {
                    next.put(merged, models.with((VariantMutator) value));
                }
            }));
        }
        entries = next;
        return this;
    }

    @Override
    public Block block() {
        return block;
    }

    @Override
    public JsonElement toJson() {
        if (entries == null) {
            throw new IllegalStateException("No models for " + block);
        }
        JsonObject variants = new JsonObject();
        entries.forEach((selector, models) -> variants.add(selector, models.toJson()));
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        return json;
    }
}
