// Plain stand-in for the host's net.minecraft.network.syncher.EntityDataSerializer.
package net.minecraft.network.syncher;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface EntityDataSerializer<T> {
    StreamCodec<? super RegistryFriendlyByteBuf, T> codec();

    default T copy(T value) {
        return value;
    }
}
