// Plain stand-in for the host's com.mojang.serialization.Codec.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    Codec<Boolean> BOOL = new Codec<>() {
        // The prefix is ignored here and in the other primitive codecs; the library's primitive
        // codecs merge the value into the prefix.
        public <T> DataResult<T> encode(Boolean v, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createBoolean(v)); }
        public <T> DataResult<Pair<Boolean, T>> decode(DynamicOps<T> ops, T in) { return ops.getBooleanValue(in).map(v -> Pair.of(v, ops.empty())); }
    };
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encode(String v, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createString(v)); }
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T in) { return ops.getStringValue(in).map(v -> Pair.of(v, ops.empty())); }
    };
    Codec<IntStream> INT_STREAM = new Codec<>() {
        public <T> DataResult<T> encode(IntStream v, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createIntList(v)); }
        public <T> DataResult<Pair<IntStream, T>> decode(DynamicOps<T> ops, T in) { return ops.getIntStream(in).map(v -> Pair.of(v, ops.empty())); }
    };
    Codec<LongStream> LONG_STREAM = new Codec<>() {
        public <T> DataResult<T> encode(LongStream v, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createLongList(v)); }
        public <T> DataResult<Pair<LongStream, T>> decode(DynamicOps<T> ops, T in) { return ops.getLongStream(in).map(v -> Pair.of(v, ops.empty())); }
    };

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return new Codec<>() {
            // The prefix is ignored, so the number is never merged into an existing value as the
            // library does.
            public <T> DataResult<T> encode(N v, DynamicOps<T> ops, T prefix) {
                if (v instanceof Integer i) return DataResult.success(ops.createInt(i));
                if (v instanceof Long l) return DataResult.success(ops.createLong(l));
                if (v instanceof Float f) return DataResult.success(ops.createFloat(f));
                return DataResult.success(ops.createDouble(v.doubleValue()));
            }

            public <T> DataResult<Pair<N, T>> decode(DynamicOps<T> ops, T in) {
                return ops.getNumberValue(in).map(n -> Pair.of(convert.apply(n), ops.empty()));
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(S v, DynamicOps<T> ops, T prefix) {
                return from.apply(v).flatMap(a -> self.encode(a, ops, prefix));
            }

            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T in) {
                return self.decode(ops, in).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of((S) s, p.getSecond())));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(List<A> list, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : list) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    // The first failing element ends encoding with no partial list, whereas the
                    // library's list codec keeps encoding the rest and returns a partial result.
                    if (r.isError()) return DataResult.error(() -> r.errorMessage().orElse(""));
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T in) {
                return ops.getStream(in).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T t : stream.toList()) {
                        DataResult<A> r = self.parse(ops, t);
                        // Decoding stops at the first element that fails and keeps no partial
                        // list, unlike the library's list codec, which collects the good elements
                        // as a partial result.
                        if (r.isError()) return DataResult.error(() -> r.errorMessage().orElse(""));
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(Pair.of(List.copyOf(out), ops.empty()));
                });
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                return self.parse(ops, value).mapError(e -> name + ": " + e);
            }

            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
                return self.encodeStart(ops, value).map(t -> {
                    out.put(name, t);
                    return out;
                });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.success(Optional.empty());
                return self.parse(ops, value).map(Optional::of);
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
                if (value.isEmpty()) return DataResult.success(out);
                return self.encodeStart(ops, value.get()).map(t -> {
                    out.put(name, t);
                    return out;
                });
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
