/*
 * Stores a polyline with the cumulative distance to each point. at finds a position from the
 * distance travelled, and project maps a free position back to a distance. simplify merges
 * near-duplicate points and points that lie on a straight line.
 */
package net.eltarix.upfall.content.machines.pipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/** Polyline with cached arc-length distances and projection onto the path. */
public final class PipePath {

    private final List<Vec3> points;
    private final double[] distances;

    public PipePath(List<Vec3> points) {
        this.points = List.copyOf(points);
        this.distances = new double[points.size()];
        // distances[i] is the length from the first point to point i, and distances[0] stays 0.
        // length() and end() read the last entry, so they need at least one point.
        for (int i = 1; i < points.size(); i++) {
            distances[i] = distances[i - 1] + points.get(i).distanceTo(points.get(i - 1));
        }
    }

    public List<Vec3> points() {
        return points;
    }

    public double length() {
        return distances[distances.length - 1];
    }

    public Vec3 end() {
        return points.get(points.size() - 1);
    }

    public int segmentAt(double progress) {
        for (int i = 1; i < points.size(); i++) {
            // A progress exactly on a joint belongs to the earlier segment. With distances 0, 2
            // and 5, a progress of 3 gives segment 1, and a progress past the end falls back to
            // the last segment.
            if (progress <= distances[i]) {
                return i - 1;
            }
        }
        return Math.max(0, points.size() - 2);
    }

    public Vec3 at(double progress) {
        if (points.size() == 1) {
            return points.get(0);
        }
        int i = segmentAt(Math.max(0.0, progress));
        double span = distances[i + 1] - distances[i];
        // t is clamped to 0–1, so progress beyond the length returns the end point, and a
        // zero-length segment jumps to its end. With distances 0, 2 and 5 and a progress of 3, t =
        // 1/3 between points 1 and 2.
        double t = span <= 1e-6 ? 1.0
                : Math.min(1.0, Math.max(0.0, (progress - distances[i]) / span));
        return points.get(i).lerp(points.get(i + 1), t);
    }

    public Projection project(Vec3 position) {
        double bestDistance = Double.MAX_VALUE;
        double bestProgress = 0.0;
        for (int i = 0; i + 1 < points.size(); i++) {
            Vec3 a = points.get(i);
            Vec3 segment = points.get(i + 1).subtract(a);
            double lengthSquared = segment.lengthSqr();
            double t = lengthSquared <= 1e-9 ? 0.0
                    : Math.min(1.0, Math.max(0.0, position.subtract(a).dot(segment) / lengthSquared));
            double distance = a.add(segment.scale(t)).distanceTo(position);
            // The strict comparison keeps the earlier segment on a tie. With a single point the
            // loop never runs, and the result is progress 0 with distance Double.MAX_VALUE.
            if (distance < bestDistance) {
                bestDistance = distance;
                bestProgress = distances[i] + t * Math.sqrt(lengthSquared);
            }
        }
        return new Projection(bestProgress, bestDistance);
    }

    public record Projection(double progress, double distance) {
    }

    /** Removes duplicate and collinear points. */
    public static List<Vec3> simplify(List<Vec3> raw) {
        List<Vec3> path = new ArrayList<>();
        for (Vec3 point : raw) {
            if (!path.isEmpty() && path.get(path.size() - 1).distanceToSqr(point) < 1.0e-6) {
                continue;
            }
            if (path.size() >= 2) {
                Vec3 before = path.get(path.size() - 2);
                Vec3 middle = path.get(path.size() - 1);
                // When a point continues almost straight on (a unit-direction dot above 0.9999),
                // it replaces the middle point instead of being added. So (0,0,0), (1,0,0),
                // (2,0,0) becomes (0,0,0), (2,0,0), while a reversal keeps the turn.
                if (middle.subtract(before).normalize().dot(
                        point.subtract(middle).normalize()) > 0.9999) {
                    path.set(path.size() - 1, point);
                    continue;
                }
            }
            path.add(point);
        }
        return path;
    }
}
