/*
 * An immutable platform route of points, speed in blocks per tick, a pause in ticks and a time
 * offset. positionAt folds game time into a cycle: pause at the start, travel out, pause at the
 * end, travel back. It eases the leg fraction and converts it to a distance, and along walks the
 * segments to that distance. save and load keep the points as a flat list of doubles.
 */
package net.eltarix.upfall.content.chronospire.entity;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.compat.mc.McNbt;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A drift platform's route: a list of points plus timing rules. "Where is the
 * platform at tick T" is one pure function of the path and the game time.
 */
public record PlatformPath(List<Vec3> points, double speed, int pause, int offset) {

    public PlatformPath {
        // The copy keeps the record immutable even if the caller's list changes later.
        points = List.copyOf(points);
    }

    public double length() {
        double total = 0;
        for (int i = 1; i < points.size(); i++) total += points.get(i).distanceTo(points.get(i - 1));
        return total;
    }

    public int travelTicks() {
        // Rounds up and never returns less than 1; length 5 at speed 0.1 gives 50 ticks.
        return Math.max(1, Mth.ceil(length() / speed));
    }

    public int period() {
        // With travel 50 and pause 20 the cycle lasts 140 ticks.
        return 2 * (travelTicks() + pause);
    }

    public Vec3 positionAt(long gameTime) {
        if (points.size() < 2) return points.isEmpty() ? Vec3.ZERO : points.get(0);
        int travel = travelTicks();
        // floorMod keeps t within [0, period) even when gameTime plus offset is negative.
        long t = Math.floorMod(gameTime + offset, (long) period());
        double fraction;
        // With pause 20 and travel 50: ticks 0 to 19 wait at the start, 20 to 69 go out, 70 to 89
        // wait at the end, and 90 to 139 return; t 45 gives fraction 0.5.
        if (t < pause) fraction = 0;
        else if (t < pause + travel) fraction = (t - pause) / (double) travel;
        else if (t < 2L * pause + travel) fraction = 1;
        else fraction = 1 - (t - 2L * pause - travel) / (double) travel;
        // Smoothstep easing at both ends of each leg.
        double eased = fraction * fraction * (3 - 2 * fraction);
        // Easing leaves 0.5 unchanged, so t 45 puts the platform halfway along the path's total
        // length.
        return along(eased * length());
    }

    private Vec3 along(double distance) {
        for (int i = 1; i < points.size(); i++) {
            var a = points.get(i - 1);
            var b = points.get(i);
            double segment = a.distanceTo(b);
            // The last segment takes any leftover distance, and min clamps the result, so rounding
            // overshoot stays on the final point.
            if (distance <= segment || i == points.size() - 1) {
                // A segment of near-zero length returns its end point instead of dividing by that
                // length.
                return segment <= 1.0e-6 ? b : a.lerp(b, Math.min(1.0, distance / segment));
            }
            distance -= segment;
        }
        return points.get(points.size() - 1);
    }

    /**
     * Shifts every point by delta and keeps the timing unchanged.
     */
    public PlatformPath offsetBy(Vec3 delta) {
        List<Vec3> moved = new ArrayList<>();
        for (var p : points) moved.add(p.add(delta));
        return new PlatformPath(moved, speed, pause, offset);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        var list = new ListTag();
        // Each point is stored as three consecutive doubles: x, y and z.
        for (var p : points) {
            list.add(DoubleTag.valueOf(p.x));
            list.add(DoubleTag.valueOf(p.y));
            list.add(DoubleTag.valueOf(p.z));
        }
        tag.put("Points", list);
        tag.putDouble("Speed", speed);
        tag.putInt("Pause", pause);
        tag.putInt("Offset", offset);
        return tag;
    }

    public static PlatformPath load(CompoundTag tag) {
        var list = McNbt.getList(tag, "Points", net.minecraft.nbt.Tag.TAG_DOUBLE);
        List<Vec3> points = new ArrayList<>();
        // Only complete triples are read, so one or two trailing values are ignored.
        for (int i = 0; i + 2 < list.size(); i += 3)
            points.add(new Vec3(
                    listDouble(list, i),
                    listDouble(list, i + 1),
                    listDouble(list, i + 2)));
        // A missing speed defaults to 0.1, and any speed is raised to at least 0.01, so
        // travelTicks never divides by zero.
        double speed = tag.contains("Speed") ? McNbt.getDouble(tag, "Speed") : 0.1;
        return new PlatformPath(points, Math.max(0.01, speed), McNbt.getInt(tag, "Pause"),
                McNbt.getInt(tag, "Offset"));
    }

    private static double listDouble(ListTag list, int index) {
        // Reads 0 where the list has no double at that index.
        return list.getDoubleOr(index, 0);
    }
}
