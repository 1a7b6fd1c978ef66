// Plain stand-in for the host's net.neoforged.neoforge.registries.datamaps.DataMapType.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A data map: for the entries of one registry, a value of type T read with a codec, at data/<ns>/data_maps/<registry>/<path>.json. */
public final class DataMapType<R, T> {
    private final ResourceKey<Registry<R>> registryKey;
    private final Identifier id;
    private final Codec<T> codec;
    private final boolean synced;

    private DataMapType(ResourceKey<Registry<R>> registryKey, Identifier id, Codec<T> codec, boolean synced) {
        this.registryKey = registryKey;
        this.id = id;
        this.codec = codec;
        this.synced = synced;
    }

    public static <T, R> Builder<T, R> builder(Identifier id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
        return new Builder<>(id, registry, codec);
    }

    public ResourceKey<Registry<R>> registryKey() { return registryKey; }
    public Identifier id() { return id; }
    public Codec<T> codec() { return codec; }
    public boolean synced() { return synced; }

    @Override
    public String toString() {
        return "DataMapType[" + id + "]";
    }

    public static final class Builder<T, R> {
        private final Identifier id;
        private final ResourceKey<Registry<R>> registry;
        private final Codec<T> codec;
        private boolean synced;

        private Builder(Identifier id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
            this.id = id;
            this.registry = registry;
            this.codec = codec;
        }

        /**
         * Ignores networkCodec and mandatory and only sets the flag, while NeoForge keeps both for
         * syncing.
         */
        public Builder<T, R> synced(Codec<T> networkCodec, boolean mandatory) {
            this.synced = true;
            return this;
        }

        public DataMapType<R, T> build() {
            return new DataMapType<>(registry, id, codec, synced);
        }
    }
}
