// Plain stand-in for the host's com.mojang.serialization.DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(partial, message);
    }

    public boolean isSuccess() { return message == null; }
    public boolean isError() { return message != null; }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<String> errorMessage() {
        return message == null ? Optional.empty() : Optional.of(message.get());
    }

    public R getOrThrow() {
        if (message != null) throw new IllegalStateException(message.get());
        return value;
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (message != null) throw exception.apply(message.get());
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (message != null) return new DataResult<>(value == null ? null : f.apply(value), message);
        return new DataResult<>(f.apply(value), null);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        // An error's partial value is dropped and f is never called, whereas the library applies f
        // to a partial value when there is one.
        if (message != null) return new DataResult<>(null, message);
        @SuppressWarnings("unchecked")
        DataResult<T> out = (DataResult<T>) f.apply(value);
        return out;
    }

    public DataResult<R> mapError(Function<String, String> f) {
        if (message == null) return this;
        Supplier<String> old = message;
        return new DataResult<>(value, () -> f.apply(old.get()));
    }

    @Override
    public String toString() {
        return message == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "']";
    }
}
