// Plain stand-in for the host's com.mojang.serialization.MapCodec.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** A codec for the fields of one map-shaped value; fields are keyed by name. */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix) {
                // The prefix is ignored and a fresh map is always built, whereas the library's map
                // codec writes its fields into the given prefix.
                return self.encode(value, ops, new LinkedHashMap<>()).map(m -> ops.createMap(
                        m.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue()))));
            }

            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return toMap(ops, input).flatMap(m -> self.decode(ops, m)).map(a -> Pair.of(a, ops.empty()));
            }
        };
    }

    static <T> DataResult<Map<String, T>> toMap(DynamicOps<T> ops, T input) {
        return ops.getMapValues(input).flatMap(stream -> {
            Map<String, T> map = new LinkedHashMap<>();
            for (Pair<T, T> p : stream.toList()) {
                DataResult<String> key = ops.getStringValue(p.getFirst());
                if (key.isError()) return DataResult.error(() -> "Map key is not a string: " + p.getFirst());
                map.put(key.getOrThrow(), p.getSecond());
            }
            return DataResult.success(map);
        });
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
                return self.decode(ops, input).map(to);
            }

            public <T> DataResult<Map<String, T>> encode(S value, DynamicOps<T> ops, Map<String, T> out) {
                return self.encode(from.apply(value), ops, out);
            }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                return DataResult.success(value);
            }

            public <T> DataResult<Map<String, T>> encode(A v, DynamicOps<T> ops, Map<String, T> out) {
                return DataResult.success(out);
            }
        };
    }

    /** Treats a codec whose values encode to maps as a map codec (its fields become this map's fields). */
    public static <A> MapCodec<A> assumeMapUnsafe(Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                return codec.parse(ops, ops.createMap(
                        input.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue()))));
            }

            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
                return codec.encodeStart(ops, value).flatMap(t -> toMap(ops, t)).map(m -> {
                    out.putAll(m);
                    return out;
                });
            }
        };
    }
}
