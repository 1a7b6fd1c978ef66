package net.eltarix.upfall.content.aerie.worldgen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * The Aerie's shape, deterministic: a seed and an origin in, the same towers
 * and bridges out, with no world access at all.
 *
 * <p>Towers are placed around the keep from a bounded number of random
 * attempts; a candidate is rejected if it strays too far from the keep or
 * stands too close to a neighbour. Bridges connect towers that have a clean
 * line between them, and towers the bridges do not reach are dropped. The
 * random stream is consumed in a fixed order, so two machines that agree on
 * the seed agree on the layout.
 */
public final class AerieLayout {

    private AerieLayout() {}

    /** One floor of every tower. All levels are this far apart. */
    public static final int FLOOR_HEIGHT = 5;

    /** Furthest any part of the aerie may stand from its keep, in blocks. */
    public static final int MAX_EXTENT = 56;

    /** Widest gap still worth spanning. */
    private static final int MAX_GAP = 26;

    /** Most towers planned around the keep. */
    private static final int MAX_EXTRA_TOWERS = 7;

    public enum Kind { KEEP, MEDIUM, SMALL }

    /**
     * One tower of the aerie.
     *
     * @param base   position of the ground floor.
     * @param floors how many floors stand above ground.
     * @param radius exterior radius, as tested by {@link #inDisc}.
     */
    public record Tower(Kind kind, BlockPos base, int radius, int floors, boolean terrace) {

        /** Level of the floor that is this many floors above ground. */
        public int level(int floor) {
            return base.getY() + floor * FLOOR_HEIGHT;
        }

        /** The ceiling of the top floor. */
        public int roofY() {
            return level(floors);
        }

        /** Depth below ground that the pillar reaches. */
        public int underDepth() {
            return radius + radius / 2 + 2;
        }

        /** Top of whatever is built on the roof. */
        public int top() {
            return roofY() + (terrace ? (kind == Kind.KEEP ? 6 : 2) : radius + 3);
        }

        /** Bottom of the pillar. */
        public int bottom() {
            return base.getY() - underDepth();
        }

        double cx() {
            return base.getX() + 0.5D;
        }

        double cz() {
            return base.getZ() + 0.5D;
        }
    }

    /**
     * A span between a floor of one tower and a floor of another;
     * {@code broken} marks a ruined span.
     */
    public record Bridge(int from, int to, int fromY, int toY, boolean broken) {}

    public record Plan(List<Tower> towers, List<Bridge> bridges) {}

    /**
     * Whether a cylinder stands on this floor cell. Walls are cut from this
     * too, so the two can never disagree.
     *
     * <p>The solid is grown by about half a block ({@code r^2 + r}) so that
     * cells whose squared distance lands exactly on {@code r^2} are inside.
     */
    public static boolean inDisc(int dx, int dz, int radius) {
        // Worked example for radius 3: the limit is 9 + 3 = 12. The cell (3,1) is at 10, so it is
        // inside; (2,3) is at 13, so it is out. A negative radius is never inside.
        return radius >= 0 && dx * dx + dz * dz <= radius * radius + radius;
    }

    /** Whether this cell is a wall. The band is exactly one block thick everywhere. */
    public static boolean onRing(int dx, int dz, int radius) {
        // At radius 0 the inner test uses radius -1 and is always false, so the single centre cell
        // counts as wall.
        return inDisc(dx, dz, radius) && !inDisc(dx, dz, radius - 1);
    }

    public static Plan plan(long seed, BlockPos origin) {
        RandomSource random = RandomSource.create(seed);
        List<Tower> towers = new ArrayList<>();
        // Index 0 is always the keep, with radius 7-8 and 6-7 floors. Pruning starts its reach
        // from index 0.
        towers.add(new Tower(Kind.KEEP, origin, 7 + random.nextInt(2), 6 + random.nextInt(2), true));

        // This asks for 3-7 extra towers. The loop runs while size <= wanted, so at most wanted +
        // 1 towers including the keep.
        int wanted = 3 + random.nextInt(5);
        // Bounded: after eighty attempts the aerie keeps the towers it has.
        for (int attempt = 0; attempt < 80 && towers.size() <= wanted; attempt++) {
            Tower parent = towers.get(random.nextInt(towers.size()));
            boolean medium = random.nextInt(5) < 2;
            int radius = medium ? 5 + random.nextInt(2) : 3 + random.nextInt(2);
            int floors = medium ? 3 + random.nextInt(2) : 2 + random.nextInt(2);

            double angle = random.nextDouble() * Math.PI * 2.0D;
            double distance = parent.radius + radius + 9 + random.nextInt(14);
            int x = parent.base.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = parent.base.getZ() + (int) Math.round(Math.sin(angle) * distance);

            // Step up or down by some floors from the parent, with a block of jitter.
            int step = random.nextInt(parent.floors + floors - 1) - (floors - 1);
            // The jitter of -1..+1 means floor levels of different towers rarely line up exactly;
            // bridges ramp to cover the difference.
            int y = parent.base.getY() + step * FLOOR_HEIGHT + random.nextInt(3) - 1;

            // This rejection comes before nextBoolean, so a rejected candidate draws one fewer
            // value from the stream.
            if (y < origin.getY() - 12 || y > origin.getY() + 20) continue;
            Tower candidate = new Tower(medium ? Kind.MEDIUM : Kind.SMALL, new BlockPos(x, y, z),
                    radius, floors, medium && random.nextBoolean());
            // The 3 extra blocks leave room beyond the tower's wall within MAX_EXTENT.
            if (Math.hypot(x - origin.getX(), z - origin.getZ()) + radius + 3 > MAX_EXTENT) continue;
            if (fits(towers, candidate)) {
                towers.add(candidate);
            }
        }

        List<Bridge> bridges = connect(towers, random);
        return prune(towers, bridges);
    }

    /** A new tower must keep a gap of six blocks from every other tower. */
    private static boolean fits(List<Tower> towers, Tower candidate) {
        for (Tower other : towers) {
            // Example: radii 7 and 3 need centres at least 16 apart. This also keeps any two
            // centres apart, so spans never have zero length.
            double min = other.radius + candidate.radius + 6;
            if (horizontalDistance(other, candidate) < min) return false;
        }
        return true;
    }

    static double horizontalDistance(Tower a, Tower b) {
        return Math.hypot(a.base.getX() - b.base.getX(), a.base.getZ() - b.base.getZ());
    }

    private record Candidate(int a, int b, int ya, int yb, double gap) {}

    private static List<Bridge> connect(List<Tower> towers, RandomSource random) {
        List<Candidate> candidates = new ArrayList<>();
        for (int i = 0; i < towers.size(); i++) {
            for (int j = i + 1; j < towers.size(); j++) {
                Candidate candidate = candidate(towers, i, j);
                if (candidate != null) candidates.add(candidate);
            }
        }
        // Shortest gaps are taken first, so the accepted spans form a minimal spanning forest,
        // Kruskal-style.
        candidates.sort(Comparator.comparingDouble(Candidate::gap));

        int[] parent = new int[towers.size()];
        for (int i = 0; i < parent.length; i++) parent[i] = i;
        List<Candidate> accepted = new ArrayList<>();
        List<Candidate> spare = new ArrayList<>();

        for (Candidate candidate : candidates) {
            // A candidate is tested only against spans already accepted, so the sort order decides
            // which of two crossing spans survives.
            if (crosses(towers, accepted, candidate)) continue;
            int ra = find(parent, candidate.a);
            int rb = find(parent, candidate.b);
            // Union-find: a span joining two towers already connected would close a loop, so it is
            // kept aside as a spare.
            if (ra != rb) {
                parent[ra] = rb;
                accepted.add(candidate);
            } else {
                spare.add(candidate);
            }
        }
        // One extra span sometimes, if it does not cross anything: the second
        // way round is what makes it a circuit rather than a line.
        if (!spare.isEmpty() && random.nextBoolean()) {
            Candidate extra = spare.get(random.nextInt(spare.size()));
            if (!crosses(towers, accepted, extra)) accepted.add(extra);
        }

        List<Bridge> bridges = new ArrayList<>();
        for (Candidate c : accepted) {
            // Only spans at least 9 blocks wide can be ruined, with a 30% chance each.
            boolean broken = c.gap >= 9 && random.nextFloat() < 0.3F;
            bridges.add(new Bridge(c.a, c.b, c.ya, c.yb, broken));
        }
        return bridges;
    }

    private static Candidate candidate(List<Tower> towers, int i, int j) {
        Tower a = towers.get(i);
        Tower b = towers.get(j);
        // The gap is measured wall to wall, not centre to centre.
        double gap = horizontalDistance(a, b) - a.radius - b.radius;
        if (gap > MAX_GAP) return null;

        // The closest pair of floors.
        int ya = 0;
        int yb = 0;
        int bestDy = Integer.MAX_VALUE;
        for (int fa = 0; fa < a.floors; fa++) {
            for (int fb = 0; fb < b.floors; fb++) {
                int dy = Math.abs(a.level(fa) - b.level(fb));
                if (dy < bestDy) {
                    bestDy = dy;
                    ya = a.level(fa);
                    yb = b.level(fb);
                }
            }
        }
        // Example: a gap of 10 allows a height difference of up to 5, about one floor. Below a gap
        // of 1 only 0.5 is allowed, so the floors must be level.
        if (bestDy > Math.max(1, gap) * 0.5) return null; // would be a staircase, not a bridge

        // No span may pass through a third tower.
        for (int k = 0; k < towers.size(); k++) {
            if (k == i || k == j) continue;
            Tower third = towers.get(k);
            // The line between centres must clear every other tower's wall by 3 blocks.
            if (segmentDistance(third.cx(), third.cz(), a.cx(), a.cz(), b.cx(), b.cz())
                    < third.radius + 3) {
                return null;
            }
        }
        return new Candidate(i, j, ya, yb, gap);
    }

    private static boolean crosses(List<Tower> towers, List<Candidate> accepted, Candidate candidate) {
        Tower a = towers.get(candidate.a);
        Tower b = towers.get(candidate.b);
        for (Candidate other : accepted) {
            // Spans that share a tower meet at that tower, not mid-air, so they are not tested.
            if (other.a == candidate.a || other.a == candidate.b
                    || other.b == candidate.a || other.b == candidate.b) continue;
            Tower c = towers.get(other.a);
            Tower d = towers.get(other.b);
            // Two spans that pass over each other at different levels do not
            // touch; at the same level they would be one piece of brickwork.
            if (Math.abs(candidate.ya + candidate.yb - other.ya - other.yb) / 2 >= 6) continue;
            if (segmentsIntersect(a.cx(), a.cz(), b.cx(), b.cz(), c.cx(), c.cz(), d.cx(), d.cz())) {
                return true;
            }
        }
        return false;
    }

    /** Towers that the bridge graph reaches are all that get built. */
    private static Plan prune(List<Tower> towers, List<Bridge> bridges) {
        boolean[] reached = new boolean[towers.size()];
        // Reach spreads from the keep and repeats until a pass changes nothing.
        reached[0] = true;
        boolean changed = true;
        while (changed) {
            changed = false;
            for (Bridge bridge : bridges) {
                if (reached[bridge.from] != reached[bridge.to]) {
                    reached[bridge.from] = reached[bridge.to] = true;
                    changed = true;
                }
            }
        }
        int[] remap = new int[towers.size()];
        List<Tower> kept = new ArrayList<>();
        for (int i = 0; i < towers.size(); i++) {
            // Kept towers are renumbered densely. Pieces address towers and bridges by index into
            // this pruned plan, not the raw one.
            remap[i] = reached[i] ? kept.size() : -1;
            if (reached[i]) kept.add(towers.get(i));
        }
        List<Bridge> keptBridges = new ArrayList<>();
        for (Bridge bridge : bridges) {
            if (reached[bridge.from] && reached[bridge.to]) {
                keptBridges.add(new Bridge(remap[bridge.from], remap[bridge.to],
                        bridge.fromY, bridge.toY, bridge.broken));
            }
        }
        return new Plan(List.copyOf(kept), List.copyOf(keptBridges));
    }

    private static int find(int[] parent, int i) {
        while (parent[i] != i) {
            // Path halving keeps later lookups short.
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    /** Distance from a point to a 2D segment. */
    static double segmentDistance(double px, double pz, double ax, double az, double bx, double bz) {
        double dx = bx - ax;
        double dz = bz - az;
        // The divisor is nonzero because two towers never share a centre.
        double t = Mth.clamp(((px - ax) * dx + (pz - az) * dz) / (dx * dx + dz * dz), 0.0, 1.0);
        return Math.hypot(px - (ax + t * dx), pz - (az + t * dz));
    }

    private static boolean segmentsIntersect(double ax, double az, double bx, double bz,
                                              double cx, double cz, double dx, double dz) {
        double d1 = cross(cx, cz, dx, dz, ax, az);
        double d2 = cross(cx, cz, dx, dz, bx, bz);
        double d3 = cross(ax, az, bx, bz, cx, cz);
        double d4 = cross(ax, az, bx, bz, dx, dz);
        // The inequalities are strict: segments that only touch or are collinear do not count as
        // crossing.
        return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0))
                && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
    }

    private static double cross(double ax, double az, double bx, double bz, double px, double pz) {
        return (bx - ax) * (pz - az) - (bz - az) * (px - ax);
    }

    /**
     * Everything that must agree between the blueprint and the builder at
     * column granularity: where the span runs and how high it is at a given
     * spot along it. Computed once per span; asking per column is a dot
     * product.
     */
    public record Span(double ax, double az, double ux, double uz, double start, double end,
                       int startY, int endY) {

        public static Span of(Plan plan, Bridge bridge) {
            Tower a = plan.towers().get(bridge.from());
            Tower b = plan.towers().get(bridge.to());
            double dx = b.cx() - a.cx();
            double dz = b.cz() - a.cz();
            double length = Math.hypot(dx, dz);
            double ux = dx / length;
            double uz = dz / length;

            // Each end reaches half a block into the tower's wall ring, so span and wall overlap
            // rather than leave a seam.
            double start = a.radius - 0.5D;
            double end = length - b.radius + 0.5D;

            return new Span(a.cx(), a.cz(), ux, uz, start, end, bridge.fromY(), bridge.toY());
        }

        /** Distance along the span of a column's centre. */
        public double along(int x, int z) {
            return (x + 0.5D - ax) * ux + (z + 0.5D - az) * uz;
        }

        /** Offset from the centreline, in blocks. */
        public double across(int x, int z) {
            // This is the signed perpendicular offset, using the unit vector rotated a quarter
            // turn.
            return -(x + 0.5D - ax) * uz + (z + 0.5D - az) * ux;
        }

        /** Level of a point at that distance along the span, ramped linearly. */
        public double height(double along) {
            // Clamping holds the end levels for columns past either end, inside the walls.
            double t = Mth.clamp((along - start) / (end - start), 0.0D, 1.0D);
            return startY + (endY - startY) * t;
        }

        public double middle() {
            return (start + end) / 2.0D;
        }
    }
}
