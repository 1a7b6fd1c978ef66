// Plain stand-in for the host's net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    public static final EntityDataSerializer<Integer> INT = plain();
    public static final EntityDataSerializer<Float> FLOAT = plain();
    public static final EntityDataSerializer<Boolean> BOOLEAN = plain();
    public static final EntityDataSerializer<BlockPos> BLOCK_POS = plain();

    // Values stay in the entity; nothing is sent, so no stream codec is needed.
    private static <T> EntityDataSerializer<T> plain() {
        return new EntityDataSerializer<T>() {
            @Override
            public StreamCodec<? super RegistryFriendlyByteBuf, T> codec() {
                // The host's serializers each return a stream codec here.
                return null;
            }
        };
    }
}
