// Plain stand-in for the host's net.minecraft.core.component.DataComponentType.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    private final Codec<T> codec;
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
    private String name;

    private DataComponentType(Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        this.codec = codec;
        this.streamCodec = streamCodec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public Codec<T> codec() {
        return codec;
    }

    public Codec<T> codecOrThrow() {
        if (codec == null) throw new IllegalStateException("Component " + this + " is not persistent");
        return codec;
    }

    public boolean isTransient() {
        return codec == null;
    }

    public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
        return streamCodec;
    }

    private static final java.util.Map<String, DataComponentType<?>> BY_NAME = new java.util.concurrent.ConcurrentHashMap<>();

    /** Names the type with its registry id ("namespace:path"); stacks save its value under that name. */
    public DataComponentType<T> named(String name) {
        if (this.name == null) {
            this.name = name;
            BY_NAME.put(name, this);
        }
        return this;
    }

    public String name() {
        return name;
    }

    /** The type registered under {@code name}, or null. */
    public static DataComponentType<?> byName(String name) {
        return BY_NAME.get(name);
    }

    @Override
    public String toString() {
        return name != null ? name : "DataComponentType@" + Integer.toHexString(hashCode());
    }

    public static class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        /**
         * Does nothing here, where the host wraps the codec to cache encoded values.
         */
        public Builder<T> cacheEncoding() {
            return this;
        }

        /**
         * No checks here: the host throws when no codec is given and derives a missing stream
         * codec from the codec, while here streamCodec() may be null.
         */
        public DataComponentType<T> build() {
            return new DataComponentType<>(codec, streamCodec);
        }
    }
}
