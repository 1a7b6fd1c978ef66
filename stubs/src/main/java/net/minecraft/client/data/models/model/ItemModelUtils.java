// Plain stand-in for the host's net.minecraft.client.data.models.model.ItemModelUtils.
package net.minecraft.client.data.models.model;

import java.util.List;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.RangeSelectItemModel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.data.DataPaths;
import net.minecraft.resources.Identifier;

/** Item model definitions (assets/<ns>/items/<item>.json) as plain values. */
public class ItemModelUtils {
    private ItemModelUtils() {
    }

    /** Shows one model, tinted by the given sources. */
    public record PlainModel(Identifier model, List<ItemTintSource> tints) implements ItemModel.Unbaked {
    }

    /** A tint of one fixed color. */
    public record ConstantTint(int value) implements ItemTintSource {
    }

    public static ItemModel.Unbaked plainModel(Identifier model) {
        // The game's ItemModelUtils returns a BlockModelWrapper.Unbaked here; this stub returns
        // its own PlainModel record, which toJson writes as a minecraft:model entry.
        return new PlainModel(model, List.of());
    }

    public static ItemModel.Unbaked tintedModel(Identifier model, ItemTintSource... tints) {
        return new PlainModel(model, List.of(tints));
    }

    public static ItemTintSource constantTint(int value) {
        return new ConstantTint(value);
    }

    public static RangeSelectItemModel.Entry override(ItemModel.Unbaked model, float threshold) {
        return new RangeSelectItemModel.Entry(threshold, model);
    }

    public static ItemModel.Unbaked rangeSelect(RangeSelectItemModelProperty property, float scale,
                                                List<RangeSelectItemModel.Entry> entries) {
        return new RangeSelectItemModel.Unbaked(property, scale, entries, Optional.empty());
    }

    public static ItemModel.Unbaked rangeSelect(RangeSelectItemModelProperty property, ItemModel.Unbaked fallback,
                                                List<RangeSelectItemModel.Entry> entries) {
        return new RangeSelectItemModel.Unbaked(property, 1.0F, entries, Optional.of(fallback));
    }

    /** The "model" object of an item model definition. */
    public static JsonElement toJson(ItemModel.Unbaked model) {
        JsonObject json = new JsonObject();
        if (model instanceof PlainModel plain) {
            json.addProperty("type", "minecraft:model");
            json.addProperty("model", DataPaths.str(plain.model()));
            if (!plain.tints().isEmpty()) {
                JsonArray tints = new JsonArray();
                for (ItemTintSource tint : plain.tints()) {
                    if (tint instanceof ConstantTint constant) {
                        JsonObject t = new JsonObject();
                        t.addProperty("type", "minecraft:constant");
                        t.addProperty("value", constant.value());
                        tints.add(t);
                    } else {
                        // A tint other than ConstantTint is written as a JSON string of its
                        // toString, where the game's codec writes each tint as an object with its
                        // type.
                        tints.add(String.valueOf(tint));
                    }
                }
                json.add("tints", tints);
            }
            return json;
        }
        if (model instanceof RangeSelectItemModel.Unbaked range) {
            json.addProperty("type", "minecraft:range_dispatch");
            JsonElement property = DataPaths.encode(RangeSelectItemModelProperties.MAP_CODEC.codec(), range.property());
            if (property.isJsonObject()) {
                property.getAsJsonObject().entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
            } else {
                json.add("property", property);
            }
            if (range.scale() != 1.0F) {
                json.addProperty("scale", range.scale());
            }
            JsonArray entries = new JsonArray();
            for (RangeSelectItemModel.Entry entry : range.entries()) {
                JsonObject e = new JsonObject();
                e.addProperty("threshold", entry.threshold());
                e.add("model", toJson(entry.model()));
                entries.add(e);
            }
            json.add("entries", entries);
            range.fallback().ifPresent(fallback -> json.add("fallback", toJson(fallback)));
            return json;
        }
        // Any other model kind becomes a bare JSON string of its toString instead of an encoded
        // object.
        return new JsonPrimitive(String.valueOf(model));
    }
}
