// Plain stand-in for the host's net.minecraft.util.ExtraCodecs.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class ExtraCodecs {
    /** Any NBT value as it is; works with NBT as the format. */
    public static final Codec<Tag> NBT = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(Tag input, DynamicOps<T> ops, T prefix) {
            // Fails for any format but NBT; the game's codec converts other formats such as JSON.
            if (ops instanceof NbtOps) return DataResult.success((T) input);
            return DataResult.error(() -> "NBT values can only be written as NBT, not " + ops);
        }

        @Override
        public <T> DataResult<Pair<Tag, T>> decode(DynamicOps<T> ops, T input) {
            if (ops instanceof NbtOps && input instanceof Tag tag) return DataResult.success(Pair.of(tag, ops.empty()));
            return DataResult.error(() -> "Not an NBT value: " + input);
        }
    };
}
