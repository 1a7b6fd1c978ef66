// Plain stand-in for the host's net.minecraft.client.data.models.MultiVariant.
package net.minecraft.client.data.models;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.data.DataPaths;

/** The models a block state picks from (one, or several at random). */
public record MultiVariant(List<Variant> variants) {
    /**
     * The game's MultiVariant holds a weighted list of variants; this stub keeps a plain list, so
     * the variants it writes carry no weight.
     */
    public MultiVariant {
        variants = List.copyOf(variants);
        if (variants.isEmpty()) {
            throw new IllegalArgumentException("Variant list must contain at least one element");
        }
    }

    public MultiVariant with(VariantMutator mutator) {
        List<Variant> changed = new ArrayList<>();
        for (Variant variant : variants) {
            changed.add(mutator.apply(variant));
        }
        return new MultiVariant(changed);
    }

    public JsonElement toJson() {
        if (variants.size() == 1) {
            return toJson(variants.get(0));
        }
        JsonArray array = new JsonArray();
        variants.forEach(v -> array.add(toJson(v)));
        return array;
    }

    static JsonObject toJson(Variant variant) {
        JsonObject json = new JsonObject();
        json.addProperty("model", DataPaths.str(variant.modelLocation()));
        if (variant.xRot().ordinal() != 0) {
            json.addProperty("x", variant.xRot().ordinal() * 90);
        }
        if (variant.yRot().ordinal() != 0) {
            json.addProperty("y", variant.yRot().ordinal() * 90);
        }
        if (variant.uvLock()) {
            json.addProperty("uvlock", true);
        }
        return json;
    }
}
