// Plain stand-in for the host's net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent.
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

/** Registers range-select item model properties by id, so item model files can name them. */
public class RegisterRangeSelectItemModelPropertyEvent extends Event {
    private final Map<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> registered = new LinkedHashMap<>();

    public void register(Identifier id, MapCodec<? extends RangeSelectItemModelProperty> codec) {
        registered.put(id, codec);
        RangeSelectItemModelProperties.ID_MAPPER.put(id, codec);
    }

    /** What was registered, in order. */
    public Map<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> registered() {
        return Collections.unmodifiableMap(registered);
    }
}
