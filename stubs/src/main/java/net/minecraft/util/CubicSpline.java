// Plain stand-in for the host's net.minecraft.util.CubicSpline.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;
import java.util.function.UnaryOperator;

/** A spline over one coordinate: points (location, value, derivative), cubic Hermite between them. */
public interface CubicSpline<C, I extends ToDoubleFunction<C>> {
    float apply(C context);

    CubicSpline<C, I> mapAll(UnaryOperator<I> visitor);

    static <C, I extends ToDoubleFunction<C>> Builder<C, I> builder(I coordinate) {
        return new Builder<>(coordinate);
    }

    /**
     * Values are plain floats, so a point cannot hold a nested spline, unlike the game's
     * Multipoint, whose values are splines themselves and which mapAll visits recursively.
     */
    record Multipoint<C, I extends ToDoubleFunction<C>>(I coordinate, float[] locations, float[] values,
                                                        float[] derivatives) implements CubicSpline<C, I> {
        @Override
        public float apply(C context) {
            float x = (float) coordinate.applyAsDouble(context);
            int n = locations.length;
            if (x <= locations[0]) return values[0] + derivatives[0] * (x - locations[0]);
            if (x >= locations[n - 1]) return values[n - 1] + derivatives[n - 1] * (x - locations[n - 1]);
            int i = 0;
            while (x > locations[i + 1]) i++;
            float x0 = locations[i], x1 = locations[i + 1];
            float h = x1 - x0;
            float t = (x - x0) / h;
            float y0 = values[i], y1 = values[i + 1];
            float a = derivatives[i] * h - (y1 - y0);
            float b = -derivatives[i + 1] * h + (y1 - y0);
            return Mth.lerp(t, y0, y1) + t * (1 - t) * Mth.lerp(t, a, b);
        }

        @Override
        public CubicSpline<C, I> mapAll(UnaryOperator<I> visitor) {
            return new Multipoint<>(visitor.apply(coordinate), locations, values, derivatives);
        }
    }

    final class Builder<C, I extends ToDoubleFunction<C>> {
        private final I coordinate;
        private final List<float[]> points = new ArrayList<>();

        private Builder(I coordinate) {
            this.coordinate = coordinate;
        }

        public Builder<C, I> addPoint(float location, float value, float derivative) {
            if (!points.isEmpty() && location <= points.get(points.size() - 1)[0]) {
                throw new IllegalArgumentException("Please register points in ascending order");
            }
            points.add(new float[] {location, value, derivative});
            return this;
        }

        public CubicSpline<C, I> build() {
            if (points.isEmpty()) throw new IllegalStateException("No elements added");
            int n = points.size();
            float[] l = new float[n], v = new float[n], d = new float[n];
            for (int i = 0; i < n; i++) {
                l[i] = points.get(i)[0];
                v[i] = points.get(i)[1];
                d[i] = points.get(i)[2];
            }
            return new Multipoint<>(coordinate, l, v, d);
        }
    }
}
