// Plain stand-in for the host's net.minecraft.world.level.levelgen.DensityFunctions.
package net.minecraft.world.level.levelgen;

import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;
import java.util.function.ToDoubleFunction;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;
import net.minecraft.util.CubicSpline;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class DensityFunctions {
    private DensityFunctions() {
    }

    /** The one codec every stand-in combinator reports; the combinators are not serialized. */
    static final KeyDispatchDataCodec<DensityFunction> PLAIN = KeyDispatchDataCodec.of((MapCodec<DensityFunction>) null);

    /** A visitor that maps each node once, so nodes shared in the input stay shared in the result. */
    interface SharingVisitor extends DensityFunction.Visitor {
        java.util.Map<DensityFunction, DensityFunction> mapped();
    }

    static DensityFunction mapOnce(DensityFunction self, DensityFunction.Visitor visitor,
                                   java.util.function.Supplier<DensityFunction> map) {
        if (!(visitor instanceof SharingVisitor sharing)) return map.get();
        DensityFunction done = sharing.mapped().get(self);
        if (done == null) {
            done = map.get();
            sharing.mapped().put(self, done);
        }
        return done;
    }

    public static DensityFunction zero() {
        return constant(0.0);
    }

    public static DensityFunction constant(double value) {
        return new Constant(value);
    }

    public static DensityFunction add(DensityFunction a, DensityFunction b) {
        return new TwoArg("add", a, b, Double::sum);
    }

    public static DensityFunction mul(DensityFunction a, DensityFunction b) {
        return new TwoArg("mul", a, b, (x, y) -> x * y);
    }

    public static DensityFunction min(DensityFunction a, DensityFunction b) {
        return new TwoArg("min", a, b, Math::min);
    }

    public static DensityFunction max(DensityFunction a, DensityFunction b) {
        return new TwoArg("max", a, b, Math::max);
    }

    /** {@code a + t * (b - a)} with t read from {@code t}. */
    public static DensityFunction lerp(DensityFunction t, DensityFunction a, DensityFunction b) {
        return new Lerp(t, a, b);
    }

    public static DensityFunction lerp(DensityFunction t, double a, DensityFunction b) {
        return new Lerp(t, constant(a), b);
    }

    public static DensityFunction clamp(DensityFunction input, double min, double max) {
        return new Mapped("clamp", input, v -> Math.max(min, Math.min(max, v)));
    }

    enum MapKind { ABS, SQUARE }

    static DensityFunction map(DensityFunction input, MapKind kind) {
        return switch (kind) {
            case ABS -> new Mapped("abs", input, Math::abs);
            case SQUARE -> new Mapped("square", input, v -> v * v);
        };
    }

    /** The block y mapped linearly from [fromY, toY] onto [fromValue, toValue], clamped at the ends. */
    public static DensityFunction yClampedGradient(int fromY, int toY, double fromValue, double toValue) {
        return new YClampedGradient(fromY, toY, fromValue, toValue);
    }

    public static DensityFunction noise(Holder<NormalNoise.NoiseParameters> noise, double xzScale, double yScale) {
        return new Noise(new DensityFunction.NoiseHolder(noise), xzScale, yScale);
    }

    public static DensityFunction spline(CubicSpline<Spline.Point, Spline.Coordinate> spline) {
        return new Spline(spline);
    }

    public static DensityFunction flatCache(DensityFunction input) {
        return new FlatCache(input);
    }

    public static DensityFunction interpolated(DensityFunction input) {
        return new Marker("interpolated", input);
    }

    /** Shared plumbing of the stand-in combinators. */
    private interface Plain extends DensityFunction {
        @Override
        default void fillArray(double[] densities, ContextProvider provider) {
            provider.fillAllDirectly(densities, this);
        }

        @Override
        default KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return PLAIN;
        }
    }

    record Constant(double value) implements Plain {
        @Override
        public double compute(FunctionContext context) {
            return value;
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return visitor.apply(this);
        }

        @Override
        public double minValue() {
            return value;
        }

        @Override
        public double maxValue() {
            return value;
        }
    }

    record TwoArg(String name, DensityFunction a, DensityFunction b, DoubleBinaryOperator op) implements Plain {
        @Override
        public double compute(FunctionContext context) {
            return op.applyAsDouble(a.compute(context), b.compute(context));
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return mapOnce(this, visitor, () -> visitor.apply(new TwoArg(name, a.mapAll(visitor), b.mapAll(visitor), op)));
        }

        @Override
        public double minValue() {
            return bound(true);
        }

        @Override
        public double maxValue() {
            return bound(false);
        }

        private double bound(boolean min) {
            double[] xs = {a.minValue(), a.maxValue()};
            double[] ys = {b.minValue(), b.maxValue()};
            double r = min ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
            for (double x : xs) {
                for (double y : ys) {
                    double v = op.applyAsDouble(x, y);
                    if (Double.isNaN(v)) continue;
                    r = min ? Math.min(r, v) : Math.max(r, v);
                }
            }
            return r;
        }
    }

    record Lerp(DensityFunction t, DensityFunction a, DensityFunction b) implements Plain {
        @Override
        public double compute(FunctionContext context) {
            double f = t.compute(context);
            double va = a.compute(context);
            return va + f * (b.compute(context) - va);
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return mapOnce(this, visitor, () -> visitor.apply(new Lerp(t.mapAll(visitor), a.mapAll(visitor), b.mapAll(visitor))));
        }

        @Override
        public double minValue() {
            return Math.min(a.minValue(), b.minValue());
        }

        @Override
        public double maxValue() {
            return Math.max(a.maxValue(), b.maxValue());
        }
    }

    record Mapped(String name, DensityFunction input, DoubleUnaryOperator op) implements Plain {
        @Override
        public double compute(FunctionContext context) {
            return op.applyAsDouble(input.compute(context));
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return mapOnce(this, visitor, () -> visitor.apply(new Mapped(name, input.mapAll(visitor), op)));
        }

        @Override
        public double minValue() {
            double lo = op.applyAsDouble(input.minValue()), hi = op.applyAsDouble(input.maxValue());
            if (input.minValue() < 0 && input.maxValue() > 0) lo = Math.min(lo, op.applyAsDouble(0.0));
            return Math.min(lo, hi);
        }

        @Override
        public double maxValue() {
            return Math.max(op.applyAsDouble(input.minValue()), op.applyAsDouble(input.maxValue()));
        }
    }

    record YClampedGradient(int fromY, int toY, double fromValue, double toValue) implements Plain {
        @Override
        public double compute(FunctionContext context) {
            double t = (context.blockY() - fromY) / (double) (toY - fromY);
            t = Math.max(0.0, Math.min(1.0, t));
            return fromValue + t * (toValue - fromValue);
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return visitor.apply(this);
        }

        @Override
        public double minValue() {
            return Math.min(fromValue, toValue);
        }

        @Override
        public double maxValue() {
            return Math.max(fromValue, toValue);
        }
    }

    record Noise(DensityFunction.NoiseHolder noise, double xzScale, double yScale) implements Plain {
        @Override
        public double compute(FunctionContext context) {
            return noise.getValue(context.blockX() * xzScale, context.blockY() * yScale, context.blockZ() * xzScale);
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return mapOnce(this, visitor, () -> visitor.apply(new Noise(visitor.visitNoise(noise), xzScale, yScale)));
        }

        @Override
        public double minValue() {
            return -maxValue();
        }

        @Override
        public double maxValue() {
            return noise.maxValue();
        }
    }

    /** Cache and interpolation markers: the value of the wrapped function, passed on. */
    record Marker(String name, DensityFunction wrapped) implements Plain {
        @Override
        public double compute(FunctionContext context) {
            return wrapped.compute(context);
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return mapOnce(this, visitor, () -> visitor.apply(new Marker(name, wrapped.mapAll(visitor))));
        }

        @Override
        public double minValue() {
            return wrapped.minValue();
        }

        @Override
        public double maxValue() {
            return wrapped.maxValue();
        }
    }

    /** A column cache: keeps the values of the last few columns asked for (16 slots by column hash). */
    static final class FlatCache implements Plain {
        private record Last(int x, int z, double value) {
        }

        private final DensityFunction wrapped;
        private final transient Last[] slots = new Last[16];

        FlatCache(DensityFunction wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public double compute(FunctionContext context) {
            int x = context.blockX(), z = context.blockZ();
            int slot = (x * 31 + z * 17 + (x >> 2) * 7) & 15;
            Last l = slots[slot];
            if (l != null && l.x == x && l.z == z) return l.value;
            double v = wrapped.compute(new DensityFunction.SinglePointContext(x, 0, z));
            slots[slot] = new Last(x, z, v);
            return v;
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return mapOnce(this, visitor, () -> visitor.apply(new FlatCache(wrapped.mapAll(visitor))));
        }

        @Override
        public double minValue() {
            return wrapped.minValue();
        }

        @Override
        public double maxValue() {
            return wrapped.maxValue();
        }
    }

    public interface BeardifierOrMarker extends DensityFunction.SimpleFunction {
        KeyDispatchDataCodec<DensityFunction> CODEC = PLAIN;
    }

    public record Spline(CubicSpline<Point, Coordinate> spline) implements Plain {
        @Override
        public double compute(FunctionContext context) {
            return spline.apply(new Point(context));
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return mapOnce(this, visitor, () -> visitor.apply(new Spline(spline.mapAll(c -> c.mapAll(visitor)))));
        }

        /**
         * Unbounded in this stub, while Minecraft reports the spline's own minimum and maximum.
         */
        @Override
        public double minValue() {
            return Double.NEGATIVE_INFINITY;
        }

        @Override
        public double maxValue() {
            return Double.POSITIVE_INFINITY;
        }

        public record Point(FunctionContext context) {
        }

        public record Coordinate(Holder<DensityFunction> function) implements ToDoubleFunction<Point> {
            @Override
            public double applyAsDouble(Point point) {
                return function.value().compute(point.context());
            }

            public Coordinate mapAll(Visitor visitor) {
                return new Coordinate(Holder.direct(function.value().mapAll(visitor)));
            }

            public double minValue() {
                return function.value().minValue();
            }

            public double maxValue() {
                return function.value().maxValue();
            }
        }
    }
}
