// Plain stand-in for the host's net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties.
package net.minecraft.client.renderer.item.properties.numeric;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** The known range-select properties by id; MAP_CODEC reads and writes one by its "property" field. */
public final class RangeSelectItemModelProperties {
    /**
     * Empty until filled here, unlike Minecraft's mapper, which holds the built-in properties such
     * as damage and count.
     */
    public static final Map<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> ID_MAPPER =
            new LinkedHashMap<>();

    public static final MapCodec<RangeSelectItemModelProperty> MAP_CODEC = new MapCodec<>() {
        @Override
        public <T> DataResult<RangeSelectItemModelProperty> decode(DynamicOps<T> ops, Map<String, T> input) {
            T property = input.get("property");
            if (property == null) return DataResult.error(() -> "Missing field \"property\"");
            return ops.getStringValue(property).flatMap(Identifier::read).flatMap(id -> {
                MapCodec<? extends RangeSelectItemModelProperty> codec = ID_MAPPER.get(id);
                if (codec == null) return DataResult.error(() -> "Unknown range select property: " + id);
                Map<String, T> rest = new LinkedHashMap<>(input);
                rest.remove("property");
                return codec.decode(ops, rest).map(p -> (RangeSelectItemModelProperty) p);
            });
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<Map<String, T>> encode(RangeSelectItemModelProperty value, DynamicOps<T> ops,
                                                     Map<String, T> out) {
            Identifier id = ID_MAPPER.entrySet().stream().filter(e -> e.getValue() == value.type())
                    .map(Map.Entry::getKey).findFirst().orElse(null);
            if (id == null) return DataResult.error(() -> "Unregistered range select property: " + value);
            out.put("property", ops.createString(id.toString()));
            return ((MapCodec) value.type()).encode(value, ops, out);
        }
    };

    private RangeSelectItemModelProperties() {
    }
}
