// Plain stand-in for the host's net.minecraft.util.StringRepresentable.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /** A codec writing each constant as its serialized name. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        E[] all = values.get();
        // Names only; the game's codec also reads ordinals in compressed formats.
        return Codec.STRING.flatXmap(name -> {
            for (E e : all) if (e.getSerializedName().equals(name)) return DataResult.success(e);
            return DataResult.error(() -> "Unknown element name: " + name);
        }, e -> DataResult.success(e.getSerializedName()));
    }
}
