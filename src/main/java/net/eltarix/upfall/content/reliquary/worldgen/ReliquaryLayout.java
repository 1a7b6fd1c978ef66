/*
 * Computes, from a seed and an origin, a repeatable plan of floating cubes tilted onto an edge,
 * joined by stepping-stone or updraft links, with an entry approach, outward trails, protruding
 * beams, loose debris beams and small fragments; it places no blocks itself. plan() runs a Builder
 * up to eight times with derived seeds and keeps the first plan that meets the satellite, shard
 * and approach minimums. Builder works in a fixed order: place cubes, choose links in a
 * spanning-tree pass, drop cubes the core cannot reach, mark shard cubes, then add ziplines, the
 * approach, trails, protrusions, debris and fragments. Each step reserves capsules in the shared
 * corridors list, and each later step rejects placements that overlap them or a cube hull, so the
 * order decides which feature gets the space.
 */
package net.eltarix.upfall.content.reliquary.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.eltarix.upfall.content.hamlet.rope.RopeLines;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ReliquaryLayout {
    public static final int MAX_REACH = 112;
    /**
     * Half-widths of square areas around the origin, tested by withinReach: SAFE_REACH bounds
     * cubes, link stones, approach columns and trails, and DEBRIS_REACH bounds beam voxels and
     * fragments.
     */
    static final int SAFE_REACH = 106;
    static final int DEBRIS_REACH = 110;

    /**
     * World Y bounds: satellite hulls are kept 4 blocks inside them, and beam voxels and fragment
     * boxes must lie within them.
     */
    static final int MIN_Y = 102;
    static final int MAX_Y = 298;
    static final double SQRT2 = Math.sqrt(2.0);
    /**
     * Horizontal distance between consecutive stones on links and trails.
     */
    static final int STONE_SPACING = 5;
    /**
     * Largest horizontal gap a link may span between its two stepping points.
     */
    static final int MAX_STEPS_GAP = 72;
    static final double ZIPLINE_MIN_GAP = 26.0;
    static final double ZIPLINE_MAX_LENGTH = 62.0;
    /**
     * ROPE_LENGTH sets how far below the deck the approach's hanging capsule reaches, and
     * CLOUD_GUESS is the absolute Y where the approach column capsule begins.
     */
    static final int ROPE_LENGTH = 26;
    static final int CLOUD_GUESS = 58;

    /**
     * placeCubes draws the satellite count from this range, and plan() requires the minimums; the
     * core is not counted as a satellite.
     */
    public static final int MIN_SATELLITES = 6;
    public static final int MAX_SATELLITES = 10;
    public static final int REQUIRED_SHARDS = 4;

    public enum Interior { CORE, ARCHIVE, HANGING_GARDEN, ECHO_HALL, COLLAPSED, SHARD_VAULT }
    public enum Style { OPEN, RIBBED }
    public enum Route { STEPS, UPDRAFT }
    public enum Shape { FRAME, RIBBED, NESTED, BROKEN, SOLID, SPIKED, CLUSTER }
    public enum Tilt { EDGE, FLAT, DIAMOND }

    /**
     * A cube turned 45° about a horizontal axis so that it stands on an edge: along the axis it
     * spans ±half, and across it the cross-section is a diamond whose vertices lie reach() from
     * the centre. innerHalf, the inner offsets and collapse are drawn in placeCubes and pass
     * unchanged through pruning and shard marking.
     */
    public record Cube(
            BlockPos center, int half, Direction.Axis axis,
            Interior interior, Style style, boolean shard,
            int innerHalf, int innerA, int innerDy, int innerP, double collapse
    ) {
        public int cx() { return center.getX(); }
        public int cy() { return center.getY(); }
        public int cz() { return center.getZ(); }

        /**
         * Frame thickness grows with size: half 10 gives 2.4, which frameBlocks rounds to 2.
         */
        public double thickness() { return 1.6d + half * 0.08d; }
        public int frameBlocks() { return (int) Math.round(thickness()); }

        /**
         * The deck sits below the centre by 30% of half, and at least 3 blocks: half 20 puts it 6
         * below, half 8 puts it 3 below.
         */
        public int deckY() {
            return cy() - Math.max(3, (int) Math.round(half * 0.30d));
        }
        /**
         * This is the half-width of the diamond at deck height. The hull keeps |dy| + |p| ≤
         * half·√2, so dropping d blocks leaves half·√2 − d: half 10 with d = 3 gives floor(11.14)
         * = 11.
         */
        public int deckWidth() {
            return (int) Math.floor(half * SQRT2 - (cy() - deckY()));
        }

        /**
         * Distance from the centre to the top, bottom and side vertices of the diamond.
         */
        public double reach() { return half * SQRT2; }

        /**
         * Half-sizes of the horizontal bounding box: half along the axis, and the rounded-up reach
         * across it.
         */
        public int extentX() { return axis == Direction.Axis.X ? half : (int) Math.ceil(reach()); }
        public int extentZ() { return axis == Direction.Axis.X ? (int) Math.ceil(reach()) : half; }

        /**
         * These are coordinates in the cube's own frame: a runs along its axis and p across it
         * horizontally. worldX and worldZ map integer (a, p) back to world coordinates.
         */
        public double localA(double x, double z) { return axis == Direction.Axis.X ? x - cx() : z - cz(); }
        public double localP(double x, double z) { return axis == Direction.Axis.X ? z - cz() : x - cx(); }

        public int worldX(int a, int p) { return axis == Direction.Axis.X ? cx() + a : cx() + p; }
        public int worldZ(int a, int p) { return axis == Direction.Axis.X ? cz() + p : cz() + a; }

        /**
         * Gives the outward direction of the end face at a = sign·half. sideDirection gives the
         * one for the side at p = sign·width, and both follow the sign conventions of localA and
         * localP.
         */
        public Direction axisDirection(int sign) {
            return axis == Direction.Axis.X
                    ? (sign > 0 ? Direction.EAST : Direction.WEST)
                    : (sign > 0 ? Direction.SOUTH : Direction.NORTH);
        }

        public Direction sideDirection(int sign) {
            return axis == Direction.Axis.X
                    ? (sign > 0 ? Direction.SOUTH : Direction.NORTH)
                    : (sign > 0 ? Direction.EAST : Direction.WEST);
        }

        /**
         * Tests the cube grown by margin on every side: |a| must be within half + margin, and both
         * rotated coordinates (dy ± p)/√2 must be too, which describes the diamond. A negative
         * margin shrinks the cube, as clearFragment uses it.
         */
        public boolean inHull(double x, double y, double z, double margin) {
            double h = half + margin;
            double a = localA(x, z);
            if (Math.abs(a) > h) return false;
            double p = localP(x, z);
            double dy = y - cy();
            return Math.abs(dy + p) / SQRT2 <= h && Math.abs(dy - p) / SQRT2 <= h;
        }

        /**
         * Tests the deck rectangle at any height: a positive inset shrinks it, and a negative one
         * widens it past the hull, as clearBeam and clearFragment use it.
         */
        public boolean onDeck(double x, double z, int inset) {
            return Math.abs(localA(x, z)) <= half - inset
                    && Math.abs(localP(x, z)) <= deckWidth() - inset;
        }
    }

    /**
     * variant is a 16-bit random value; its bits from 4 up choose the spike length of SPIKED
     * fragments, from 2 to 4.
     */
    public record Fragment(BlockPos center, int half, Shape shape, Tilt tilt, Direction.Axis axis, int variant) {
        public int spike() {
            return shape == Shape.SPIKED ? 2 + Math.floorMod(variant >> 4, 3) : 0;
        }
        /**
         * radius bounds the reach and height checks in clearFragment, and extent is the distance
         * used for corridor and deck clearance. An unspiked half 4 gives radius ceil(5.66) + 1 = 7
         * and extent 7.0.
         */
        public int radius() { return (int) Math.ceil(half * SQRT2) + 1 + spike(); }
        public double extent() { return half * 1.75d + spike(); }
    }

    /**
     * Holds a point on a cube's deck rim at deckY and its outward face. out(n) steps n blocks
     * outward, and a negative n steps inward, as anchor uses it.
     */
    public record Exit(int cube, BlockPos edge, Direction normal) {
        public BlockPos out(int distance) { return edge.relative(normal, distance); }
    }

    public record Stone(BlockPos center, Direction.Axis axis, boolean fragment) {}

    /**
     * from is always the smaller cube index. low and high are the two exits ordered by deck
     * height, and the stones run from just outside low to just outside high. Both anchors stay
     * null until ziplines adds a rope.
     */
    public record Link(
            int from, int to, Route route,
            Exit low, Exit high, List<Stone> stones,
            @Nullable BlockPos anchorLow, @Nullable BlockPos anchorHigh
    ) {
        /**
         * All updraft stones sit at the low deck's height, so the last stone, just outside the
         * high exit, is the base of the column that rises to columnTop.
         */
        @Nullable public BlockPos vent() {
            return route == Route.UPDRAFT ? stones.getLast().center() : null;
        }
        public int columnTop() { return high.edge().getY() + 3; }
    }

    public record Approach(Exit exit, BlockPos column, int top) {}
    public record Trail(Exit exit, List<Stone> stones) {}
    /**
     * Lists every block of the beam. Any width above 1 adds one parallel row, to the south for
     * east–west beams and to the east otherwise, vertical beams included.
     */
    public record Beam(BlockPos start, Direction direction, int length, int width) {
        public List<BlockPos> voxels() {
            List<BlockPos> voxels = new ArrayList<>(length * width);
            Direction side = direction.getAxis() == Direction.Axis.X ? Direction.SOUTH : Direction.EAST;
            for (int i = 0; i < length; i++) {
                BlockPos pos = start.relative(direction, i);
                voxels.add(pos);
                if (width > 1) voxels.add(pos.relative(side));
            }
            return voxels;
        }
    }

    /**
     * A capsule: the line from a to b thickened by radius, used as the reserved clearance shape
     * for every route and feature.
     */
    public record Segment(double ax, double ay, double az, double bx, double by, double bz, double radius) {
        public static Segment of(double ax, double ay, double az, double bx, double by, double bz, double radius) {
            return new Segment(ax, ay, az, bx, by, bz, radius);
        }

        public static Segment between(BlockPos a, double ya, BlockPos b, double yb, double radius) {
            return new Segment(a.getX(), ya, a.getZ(), b.getX(), yb, b.getZ(), radius);
        }

        /**
         * Projects the point onto the line and clamps t to [0, 1], so points beyond either end are
         * measured to that endpoint. A zero-length segment is measured from a.
         */
        public double distance(double x, double y, double z) {
            double dx = bx - ax, dy = by - ay, dz = bz - az;
            double lengthSqr = dx * dx + dy * dy + dz * dz;
            double t = lengthSqr == 0.0 ? 0.0 : Mth.clamp(
                    ((x - ax) * dx + (y - ay) * dy + (z - az) * dz) / lengthSqr, 0.0, 1.0
            );
            double px = ax + dx * t - x, py = ay + dy * t - y, pz = az + dz * t - z;
            return Math.sqrt(px * px + py * py + pz * pz);
        }

        /**
         * Box checks reject distant points before the square root; the point counts as near inside
         * radius + pad of the line.
         */
        public boolean near(double x, double y, double z, double pad) {
            if (x < Math.min(ax, bx) - radius - pad || x > Math.max(ax, bx) + radius + pad) return false;
            if (z < Math.min(az, bz) - radius - pad || z > Math.max(az, bz) + radius + pad) return false;
            if (y < Math.min(ay, by) - radius - pad || y > Math.max(ay, by) + radius + pad) return false;
            return distance(x, y, z) < radius + pad;
        }

        double length() {
            return Math.sqrt((bx - ax) * (bx - ax) + (by - ay) * (by - ay) + (bz - az) * (bz - az));
        }

        /**
         * Approximates the clearance between two capsules by sampling this one about once per
         * block (a length of 10 gives 11 samples). It takes the nearest distance to other's line
         * and subtracts both radii, so a negative result is the depth of overlap.
         */
        double gap(Segment other) {
            int steps = Math.max(1, (int) Math.ceil(length()));
            double best = Double.MAX_VALUE;
            for (int i = 0; i <= steps; i++) {
                double t = i / (double) steps;
                best = Math.min(best, other.distance(
                        ax + (bx - ax) * t, ay + (by - ay) * t, az + (bz - az) * t
                ));
            }
            return best - radius - other.radius;
        }
    }

    /**
     * protrusions and exits are indexed like cubes, with cube 0 the core. debris and fragments are
     * grouped by horizontal grid cells of 40 and 32 blocks around the origin.
     */
    public record Plan(
            BlockPos origin,
            List<Cube> cubes,
            List<Link> links,
            @Nullable Approach approach,
            List<Trail> trails,
            List<List<Beam>> protrusions,
            List<List<Beam>> debris,
            List<List<Fragment>> fragments,
            List<Segment> corridors,
            List<List<Exit>> exits
    ) {
        /**
         * plan() uses this count both to accept an attempt and to rank failed attempts.
         */
        public int shardCount() {
            return (int) cubes.stream().filter(Cube::shard).count();
        }
        public int fragmentCount() {
            return fragments.stream().mapToInt(List::size).sum();
        }
        public @Nullable Approach approach() { return approach; }
    }

    /**
     * Tries up to eight seeds derived from seed by a fixed multiplier, so the same seed and origin
     * repeat the same attempts. It returns the first attempt with at least MIN_SATELLITES
     * satellites, REQUIRED_SHARDS shards and an approach. Otherwise it returns the attempt with
     * the most shards, and the strict comparison keeps the earliest one on ties.
     */
    public static Plan plan(long seed, BlockPos origin) {
        Plan best = null;
        for (int attempt = 0; attempt < 8; attempt++) {
            Plan plan = new Builder(RandomSource.create(seed + attempt * -7046029254386353131L), origin).build();
            if (plan.cubes().size() - 1 >= MIN_SATELLITES
                    && plan.shardCount() >= REQUIRED_SHARDS
                    && plan.approach() != null) {
                return plan;
            }
            if (best == null || plan.shardCount() > best.shardCount()) best = plan;
        }
        return best;
    }

    /**
     * The test is square, not circular: both axis offsets must be at most reach, so the corners
     * extend √2 times further.
     */
    static boolean withinReach(BlockPos origin, double x, double z, int reach) {
        return Math.abs(x - origin.getX()) <= reach && Math.abs(z - origin.getZ()) <= reach;
    }

    /**
     * build() fills cubes and corridors in place, and prune rewrites cube indices, so a second
     * call would start from the first call's state. corridors collects every reserved capsule, and
     * each later step checks itself against what earlier steps added.
     */
    static final class Builder {
        private final RandomSource random;
        private final BlockPos origin;
        private final List<Cube> cubes = new ArrayList<>();
        private final List<Segment> corridors = new ArrayList<>();

        Builder(RandomSource random, BlockPos origin) {
            this.random = random;
            this.origin = origin;
        }

        /**
         * Shards are assigned after prune, so only cubes reachable from the core receive them.
         * Walk capsules are added after the approach and trails, so those two are checked only
         * against link and zipline corridors, while beams and fragments see all of them.
         */
        Plan build() {
            placeCubes();

            List<Link> links = connect();
            prune(links);
            assignShards();

            List<List<Exit>> exits = new ArrayList<>();
            for (int i = 0; i < cubes.size(); i++) exits.add(new ArrayList<>());
            // Each link adds an exit to both of its cubes and reserves its capsules, which
            // ziplines and the approach must then avoid.
            for (Link link : links) {
                exits.get(link.low().cube()).add(link.low());
                exits.get(link.high().cube()).add(link.high());
                corridors.addAll(linkSegments(link));
            }

            links = ziplines(links);
            Approach approach = approach(exits);
            List<Trail> trails = trails(exits, approach);
            // Walks are built for every exit, including the approach and trail exits appended just
            // above.
            for (int i = 0; i < cubes.size(); i++) {
                for (Exit exit : exits.get(i)) corridors.add(walk(cubes.get(i), exit));
            }

            List<List<Beam>> protrusions = new ArrayList<>();
            for (int i = 0; i < cubes.size(); i++) protrusions.add(protrusions(i));

            List<List<Beam>> debris = debris(protrusions);
            List<List<Fragment>> fragments = fragments(links);

            return new Plan(
                    origin, List.copyOf(cubes), List.copyOf(links),
                    approach, List.copyOf(trails),
                    List.copyOf(protrusions), debris,
                    fragments, List.copyOf(corridors),
                    exits.stream().map(List::copyOf).toList()
            );
        }

        /**
         * Places the core at the origin with half 21 to 27, then draws satellites until wanted of
         * them fit or 400 attempts pass. A plan can therefore end with fewer than MIN_SATELLITES
         * satellites.
         */
        private void placeCubes() {
            int coreHalf = 21 + random.nextInt(7);
            cubes.add(new Cube(
                    origin, coreHalf, randomAxis(), Interior.CORE,
                    random.nextBoolean() ? Style.RIBBED : Style.OPEN,
                    false, (int) Math.round(coreHalf * (0.55d + random.nextDouble() * 0.08d)),
                    random.nextInt(5) - 2, random.nextInt(5) - 2, random.nextInt(5) - 2,
                    random.nextDouble() * Math.PI * 2
            ));

            // Interiors are fixed in advance: two vaults and one of each other kind, padded with
            // random kinds up to wanted. The list is then shuffled by a Random seeded from the
            // RandomSource, so the order still follows the seed.
            int wanted = MIN_SATELLITES + random.nextInt(MAX_SATELLITES - MIN_SATELLITES + 1);
            List<Interior> kinds = new ArrayList<>(List.of(
                    Interior.SHARD_VAULT, Interior.SHARD_VAULT, Interior.ARCHIVE,
                    Interior.HANGING_GARDEN, Interior.ECHO_HALL, Interior.COLLAPSED
            ));
            Interior[] pool = {Interior.ARCHIVE, Interior.HANGING_GARDEN, Interior.ECHO_HALL, Interior.COLLAPSED, Interior.SHARD_VAULT};
            while (kinds.size() < wanted) kinds.add(pool[random.nextInt(pool.length)]);
            Collections.shuffle(kinds, new Random(random.nextLong()));

            // cubes.size() includes the core, so the loop stops once wanted satellites exist.
            for (int attempt = 0; attempt < 400 && cubes.size() <= wanted; attempt++) {
                int half = 6 + random.nextInt(11);
                double angle = random.nextDouble() * Math.PI * 2;
                Cube core = cubes.getFirst();
                // The minimum distance is the core's reach plus the new cube's reach plus 4, and
                // up to 60 more blocks are added at random.
                double min = core.reach() + half * SQRT2 + 4.0;
                double distance = min + random.nextDouble() * 60.0;

                int x = origin.getX() + (int) Math.round(Math.cos(angle) * distance);
                int z = origin.getZ() + (int) Math.round(Math.sin(angle) * distance);
                // Height varies by ±34 around the origin. A candidate whose vertical reach comes
                // within 4 blocks of MIN_Y or MAX_Y is skipped.
                int y = origin.getY() + random.nextInt(69) - 34;
                int reach = (int) Math.ceil(half * SQRT2);
                if (y - reach < MIN_Y + 4 || y + reach > MAX_Y - 4) continue;

                Direction.Axis axis = randomAxis();
                int innerHalf = (int) Math.round(half * (0.50d + random.nextDouble() * 0.12d));
                // Keeps the inner offsets small: half 12 with innerHalf 7 gives slack 1, so each
                // offset is −1, 0 or 1. A slack of 0 forces all three offsets to 0.
                int slack = Math.max(0, (half - innerHalf - 3) / 2);
                // The satellite at cube index n takes kinds[n − 1]; the loop bound keeps this
                // index below wanted.
                Interior interior = kinds.get(cubes.size() - 1);
                Style style = random.nextInt(5) < 2 ? Style.RIBBED : Style.OPEN;
                Cube candidate = new Cube(
                        new BlockPos(x, y, z), half, axis, interior, style, false,
                        innerHalf,
                        slack == 0 ? 0 : random.nextInt(2 * slack + 1) - slack,
                        slack == 0 ? 0 : random.nextInt(2 * slack + 1) - slack,
                        slack == 0 ? 0 : random.nextInt(2 * slack + 1) - slack,
                        random.nextDouble() * Math.PI * 2
                );
                // The whole bounding box must end 6 blocks inside SAFE_REACH, that is within 100
                // blocks of the origin on each axis.
                if (Math.abs(x - origin.getX()) + candidate.extentX() > SAFE_REACH - 6
                        || Math.abs(z - origin.getZ()) + candidate.extentZ() > SAFE_REACH - 6) continue;
                if (fits(candidate)) cubes.add(candidate);
            }
        }

        private Direction.Axis randomAxis() {
            return random.nextBoolean() ? Direction.Axis.X : Direction.Axis.Z;
        }

        /**
         * Centres must be at least spacing × (sum of halves) + 4 apart in 3D, with spacing 1.4
         * when both halves are 10 or less and 1.6 otherwise. Halves 8 and 9 need 27.8 blocks;
         * halves 8 and 12 need 36.
         */
        private boolean fits(Cube candidate) {
            for (Cube other : cubes) {
                double distance = Math.sqrt(candidate.center().distSqr(other.center()));
                double spacing = candidate.half() <= 10 && other.half() <= 10 ? 1.4 : 1.6;
                if (distance < spacing * (candidate.half() + other.half()) + 4.0) return false;
            }
            return true;
        }

        /**
         * Picks the deck edge facing the horizontal point (tx, tz). Comparing |da|·w with |dp|·h
         * compares |da|/h with |dp|/w without dividing, which decides whether the ray from the
         * centre leaves the deck rectangle through an end (a = ±half) or a side (p = ±deckWidth).
         * The crossing is projected onto that edge and clamped margin blocks short of the corners.
         */
        private Exit exit(int index, double tx, double tz) {
            Cube c = cubes.get(index);
            double da = c.localA(tx, tz);
            double dp = c.localP(tx, tz);
            int h = c.half();
            int w = c.deckWidth();
            int margin = c.frameBlocks() + 3;

            int a;
            int p;
            Direction normal;
            // With h 10, w 11, da 20 and dp 5, 220 ≥ 50, so the end face is used. Then p =
            // round(5·10/20) = 3, which lies within the limit 11 − 5 = 6.
            if (Math.abs(da) * w >= Math.abs(dp) * h) {
                int sign = da >= 0 ? 1 : -1;
                a = sign * h;
                int limit = Math.max(0, w - margin);
                // This branch sees da = 0 only when dp is also 0, hence the guard. The other
                // branch is reached only when dp is not 0.
                p = da == 0 ? 0 : Mth.clamp((int) Math.round(dp * h / Math.abs(da)), -limit, limit);
                normal = c.axisDirection(sign);
            } else {
                int sign = dp >= 0 ? 1 : -1;
                p = sign * w;
                int limit = Math.max(0, h - margin);
                a = Mth.clamp((int) Math.round(da * w / Math.abs(dp)), -limit, limit);
                normal = c.sideDirection(sign);
            }
            return new Exit(index, new BlockPos(c.worldX(a, p), c.deckY(), c.worldZ(a, p)), normal);
        }

        /**
         * Scores every routable pair by horizontal gap plus 1.5 per block of rise and runs
         * Kruskal's algorithm. A non-conflicting link that joins two components is accepted, and
         * one that would close a loop goes to spare. Then 1 or 2 random spares are rechecked and
         * added as loops. Pairs with no route can leave cubes unconnected, and prune then removes
         * those cubes.
         */
        private List<Link> connect() {
            List<Candidate> candidates = new ArrayList<>();
            for (int i = 0; i < cubes.size(); i++) {
                for (int j = i + 1; j < cubes.size(); j++) {
                    Link link = route(i, j);
                    if (link == null) continue;
                    double gap = horizontal(link.low().out(2), link.high().out(2));
                    candidates.add(new Candidate(link, gap + 1.5 * (link.high().edge().getY() - link.low().edge().getY())));
                }
            }
            candidates.sort(Comparator.comparingDouble(Candidate::score));

            int[] parent = new int[cubes.size()];
            for (int i = 0; i < parent.length; i++) parent[i] = i;

            List<Link> accepted = new ArrayList<>();
            List<Link> spare = new ArrayList<>();
            for (Candidate candidate : candidates) {
                Link link = candidate.link();
                if (conflicts(accepted, link)) continue;
                int ra = find(parent, link.from());
                int rb = find(parent, link.to());
                if (ra != rb) {
                    parent[ra] = rb;
                    accepted.add(link);
                } else {
                    spare.add(link);
                }
            }
            int extras = 1 + random.nextInt(2);
            for (int i = 0; i < extras && !spare.isEmpty(); i++) {
                Link extra = spare.remove(random.nextInt(spare.size()));
                if (!conflicts(accepted, extra)) accepted.add(extra);
            }
            return accepted;
        }

        /**
         * Links that share a cube may overlap by up to 1.5 blocks, while unrelated links need at
         * least 1 block of clearance. Links that share a cube must also not use the same exit
         * spot.
         */
        private boolean conflicts(List<Link> accepted, Link link) {
            List<Segment> mine = linkSegments(link);
            for (Link other : accepted) {
                boolean shares = other.from() == link.from() || other.to() == link.to()
                        || other.from() == link.to() || other.to() == link.from();
                for (Segment a : mine) for (Segment b : linkSegments(other)) {
                    if (a.gap(b) < (shares ? -1.5 : 1.0)) return true;
                }
                if (shares && sameExit(other, link)) return true;
            }
            return false;
        }

        /**
         * Two exits count as the same when they have the same cube and face and their edges are
         * less than 7 blocks apart by Manhattan distance.
         */
        private static boolean sameExit(Link a, Link b) {
            for (Exit x : List.of(a.low(), a.high())) for (Exit y : List.of(b.low(), b.high())) {
                if (x.cube() == y.cube() && x.normal() == y.normal() && x.edge().distManhattan(y.edge()) < 7) return true;
            }
            return false;
        }

        /**
         * Builds the stone path between exits facing each other's centres. It returns null when
         * the gap exceeds MAX_STEPS_GAP, a stone leaves SAFE_REACH − 1, or a capsule cuts through
         * a cube.
         */
        private @Nullable Link route(int i, int j) {
            Cube a = cubes.get(i);
            Cube b = cubes.get(j);
            Exit ea = exit(i, b.cx(), b.cz());
            Exit eb = exit(j, a.cx(), a.cz());
            // When both decks are at the same height, cube i's exit is taken as low.
            boolean aLow = ea.edge().getY() <= eb.edge().getY();
            Exit low = aLow ? ea : eb;
            Exit high = aLow ? eb : ea;

            BlockPos from = low.out(2);
            BlockPos to = high.out(2);
            double gap = horizontal(from, to);
            if (gap > MAX_STEPS_GAP) return null;

            int rise = high.edge().getY() - low.edge().getY();
            // There is one stone per STONE_SPACING plus the end stone, and at least 2. Steps are
            // used when the rise is at most one block per interval: a gap of 30 gives 7 stones, so
            // a rise of 6 climbs, while a rise of 9 becomes an updraft with every stone at the low
            // height.
            int count = Math.max(2, (int) Math.ceil(gap / STONE_SPACING) + 1);
            Route route = rise <= count - 1 ? Route.STEPS : Route.UPDRAFT;

            // Stones are oriented along the path's dominant horizontal direction.
            Direction.Axis axis = Math.abs(to.getX() - from.getX()) >= Math.abs(to.getZ() - from.getZ())
                    ? Direction.Axis.X : Direction.Axis.Z;
            List<Stone> stones = new ArrayList<>();
            for (int k = 0; k < count; k++) {
                double t = k / (double) (count - 1);
                int x = (int) Math.round(Mth.lerp(t, from.getX(), to.getX()));
                int z = (int) Math.round(Mth.lerp(t, from.getZ(), to.getZ()));
                int y = low.edge().getY() + (route == Route.STEPS ? (int) Math.round(rise * t) : 0);
                if (!withinReach(origin, x, z, SAFE_REACH - 1)) return null;
                stones.add(new Stone(new BlockPos(x, y, z), axis, false));
            }

            Link link = new Link(Math.min(i, j), Math.max(i, j), route, low, high, List.copyOf(stones), null, null);
            // The check comes after the Link is built because its capsules come from linkSegments.
            for (Segment segment : linkSegments(link)) {
                if (blocked(segment, low, high)) return null;
            }
            return link;
        }

        /**
         * Samples the capsule about once per block. A cube is ignored within 6 horizontal blocks
         * of its own exit's stepping point, so the path can leave it and reach it. Otherwise a
         * sample is blocked if it lies in a hull grown by half the radius, or if the point 2.5
         * blocks below, at stone level under the headroom, lies within 1 block of a hull. A null
         * low or high removes that exemption.
         */
        private boolean blocked(Segment segment, @Nullable Exit low, @Nullable Exit high) {
            int steps = Math.max(1, (int) Math.ceil(segment.length()));
            for (int s = 0; s <= steps; s++) {
                double t = s / (double) steps;
                double x = Mth.lerp(t, segment.ax(), segment.bx());
                double y = Mth.lerp(t, segment.ay(), segment.by());
                double z = Mth.lerp(t, segment.az(), segment.bz());
                for (int k = 0; k < cubes.size(); k++) {
                    if (low != null && k == low.cube() && horizontal(x, z, low.out(2)) < 6.0) continue;
                    if (high != null && k == high.cube() && horizontal(x, z, high.out(2)) < 6.0) continue;
                    if (cubes.get(k).inHull(x, y, z, segment.radius() * 0.5)
                            || cubes.get(k).inHull(x, y - 2.5, z, 1.0)) return true;
                }
            }
            return false;
        }

        /**
         * The order is fixed: the walkway comes first, then for updrafts the column and the bridge
         * to the high exit, then the four rope chords when both anchors exist. ziplines relies on
         * the chords coming last.
         */
        List<Segment> linkSegments(Link link) {
            List<Segment> segments = new ArrayList<>();
            Stone first = link.stones().getFirst();
            Stone last = link.stones().getLast();
            // The walkway capsule runs 2.5 above the first and last stones with radius 2.4.
            segments.add(Segment.between(first.center(), first.center().getY() + 2.5,
                    last.center(), last.center().getY() + 2.5, 2.4));
            if (link.route() == Route.UPDRAFT) {
                BlockPos column = last.center();
                segments.add(Segment.of(column.getX(), column.getY() + 1, column.getZ(),
                        column.getX(), link.columnTop() + 2, column.getZ(), 1.6));
                segments.add(Segment.between(link.high().edge(), link.high().edge().getY() + 2.5,
                        column, link.high().edge().getY() + 2.5, 2.0));
            }
            if (link.anchorLow() != null && link.anchorHigh() != null) {
                Vec3 a = Vec3.atCenterOf(link.anchorLow());
                Vec3 b = Vec3.atCenterOf(link.anchorHigh());
                // The rope is approximated by four straight chords through RopeLines.point at t =
                // 0.25, 0.5, 0.75 and 1, each lowered by 1.2 blocks.
                double sag = RopeLines.sag(a, b, true);
                Vec3 previous = a;
                for (int i = 1; i <= 4; i++) {
                    Vec3 next = RopeLines.point(a, b, sag, i / 4.0);
                    segments.add(Segment.of(previous.x, previous.y - 1.2, previous.z, next.x, next.y - 1.2, next.z, 1.6));
                    previous = next;
                }
            }
            return segments;
        }

        /**
         * Reserves the deck path from the cube centre to one block past the exit, at deck height +
         * 2.5 with radius 2.2.
         */
        private Segment walk(Cube cube, Exit exit) {
            BlockPos end = exit.out(1);
            return Segment.of(cube.cx(), cube.deckY() + 2.5, cube.cz(),
                    end.getX(), cube.deckY() + 2.5, end.getZ(), 2.2);
        }

        /**
         * Floods reachability from the core over the links, repeating passes until nothing
         * changes. It then drops unreached cubes and renumbers the rest in order, so the core
         * keeps index 0. A link whose from cube is reached has a reached to cube as well, so
         * checking from is enough.
         */
        private void prune(List<Link> links) {
            boolean[] reached = new boolean[cubes.size()];
            reached[0] = true;
            boolean changed = true;
            while (changed) {
                changed = false;
                for (Link link : links) {
                    if (reached[link.from()] != reached[link.to()]) {
                        reached[reached[link.from()] ? link.to() : link.from()] = true;
                        changed = true;
                    }
                }
            }
            int[] remap = new int[cubes.size()];
            List<Cube> kept = new ArrayList<>();
            for (int i = 0; i < cubes.size(); i++) {
                // remap[i] holds the new index, or −1 for a dropped cube; only kept links read it.
                remap[i] = reached[i] ? kept.size() : -1;
                if (reached[i]) kept.add(cubes.get(i));
            }
            List<Link> keptLinks = new ArrayList<>();
            for (Link link : links) {
                if (!reached[link.from()]) continue;
                keptLinks.add(new Link(
                        remap[link.from()], remap[link.to()], link.route(),
                        new Exit(remap[link.low().cube()], link.low().edge(), link.low().normal()),
                        new Exit(remap[link.high().cube()], link.high().edge(), link.high().normal()),
                        link.stones(), null, null
                ));
            }
            cubes.clear();
            cubes.addAll(kept);
            links.clear();
            links.addAll(keptLinks);
        }

        /**
         * Marks satellites as shard holders. A seeded shuffle followed by a stable sort puts
         * vaults first, echo halls last and the rest between, in random order within each group.
         * The count is REQUIRED_SHARDS, or every vault if there are more, capped by the number of
         * satellites. Pruning down to fewer than four satellites therefore yields fewer shards,
         * and plan() may retry.
         */
        private void assignShards() {
            List<Integer> order = new ArrayList<>();
            for (int i = 1; i < cubes.size(); i++) order.add(i);
            Collections.shuffle(order, new Random(random.nextLong()));
            order.sort(Comparator.comparingInt(index -> cubes.get(index).interior() == Interior.SHARD_VAULT ? 0
                    : cubes.get(index).interior() == Interior.ECHO_HALL ? 2 : 1));

            int wanted = Math.max(REQUIRED_SHARDS, (int) order.stream()
                    .filter(index -> cubes.get(index).interior() == Interior.SHARD_VAULT).count());
            for (int k = 0; k < order.size() && k < wanted; k++) {
                int i = order.get(k);
                Cube c = cubes.get(i);
                // Records cannot change, so the marked copy replaces the cube at the same index.
                cubes.set(i, new Cube(c.center(), c.half(), c.axis(), c.interior(), c.style(),
                        true, c.innerHalf(), c.innerA(), c.innerDy(), c.innerP(), c.collapse()));
            }
        }

        /**
         * Gives a link a rope when zipline finds anchors, no chord passes through another cube's
         * hull, and no chord overlaps any corridor by more than 0.5 except the link's own.
         * Accepted chords join corridors at once, so later ropes must avoid earlier ones. A
         * rejected link is kept without a rope.
         */
        private List<Link> ziplines(List<Link> links) {
            List<Link> result = new ArrayList<>();
            for (Link link : links) {
                Link withLine = zipline(link);
                if (withLine != null) {
                    // The chords are the capsules past the end of the link's base list, since
                    // linkSegments appends them last.
                    List<Segment> line = linkSegments(withLine).subList(linkSegments(link).size(), linkSegments(withLine).size());
                    boolean clear = true;
                    for (Segment segment : line) {
                        if (blockedLine(segment, link)) clear = false;
                        for (Segment other : corridors) {
                            if (clear && segment.gap(other) < -0.5 && !ownCorridor(other, link)) clear = false;
                        }
                    }
                    if (clear) {
                        corridors.addAll(line);
                        result.add(withLine);
                        continue;
                    }
                }
                result.add(link);
            }
            return result;
        }

        /**
         * Matches by record equality against capsules rebuilt from the link, so a corridor counts
         * as the link's own only if its coordinates and radius are identical.
         */
        private boolean ownCorridor(Segment segment, Link link) {
            return linkSegments(link).contains(segment);
        }

        /**
         * Works like blocked, but skips both of the link's cubes entirely and uses a fixed margin
         * of 1.5.
         */
        private boolean blockedLine(Segment segment, Link link) {
            int steps = Math.max(1, (int) Math.ceil(segment.length()));
            for (int s = 0; s <= steps; s++) {
                double t = s / (double) steps;
                double x = Mth.lerp(t, segment.ax(), segment.bx());
                double y = Mth.lerp(t, segment.ay(), segment.by());
                double z = Mth.lerp(t, segment.az(), segment.bz());
                for (int k = 0; k < cubes.size(); k++) {
                    if (k == link.low().cube() || k == link.high().cube()) continue;
                    if (cubes.get(k).inHull(x, y, z, 1.5)) return true;
                }
            }
            return false;
        }

        /**
         * Requires the first and last stones to be at least 26 blocks apart horizontally. (sx, sz)
         * is the unit vector perpendicular to the stone line, and both anchors shift 3 blocks to
         * the same side: stones from (0, 0) to (30, 0) give (0, 1) and an offset of (0, ±3). The
         * side is drawn even when the attempt fails.
         */
        private @Nullable Link zipline(Link link) {
            BlockPos from = link.stones().getFirst().center();
            BlockPos to = link.stones().getLast().center();
            double gap = horizontal(from, to);
            if (gap < ZIPLINE_MIN_GAP) return null;

            double sx = -(to.getZ() - from.getZ()) / gap;
            double sz = (to.getX() - from.getX()) / gap;
            int side = random.nextBoolean() ? 3 : -3;
            BlockPos low = anchor(link.low(), sx * side, sz * side);
            BlockPos high = anchor(link.high(), sx * side, sz * side);
            if (low == null || high == null) return null;
            // The straight distance between the anchors, not the stone gap, is limited to
            // ZIPLINE_MAX_LENGTH.
            if (Vec3.atCenterOf(low).distanceTo(Vec3.atCenterOf(high)) > ZIPLINE_MAX_LENGTH) return null;
            return new Link(link.from(), link.to(), link.route(), link.low(), link.high(),
                    link.stones(), low, high);
        }

        /**
         * Places the anchor two blocks inside the exit, shifted sideways, three blocks above the
         * deck. It returns null unless that column lies at least one block inside the deck
         * rectangle.
         */
        private @Nullable BlockPos anchor(Exit exit, double ox, double oz) {
            Cube cube = cubes.get(exit.cube());
            BlockPos inside = exit.out(-2);
            int x = inside.getX() + (int) Math.round(ox);
            int z = inside.getZ() + (int) Math.round(oz);
            if (!cube.onDeck(x, z, 1)) return null;
            return new BlockPos(x, cube.deckY() + 3, z);
        }

        /**
         * Tries satellites from the lowest deck up and takes the first whose outward exit can host
         * the entry. That exit faces a point 200 blocks further out along the line from the origin
         * through the cube. The column two blocks outside must lie within SAFE_REACH − 1, and all
         * three capsules must clear every hull and corridor. A null result means no satellite
         * qualified.
         */
        private @Nullable Approach approach(List<List<Exit>> exits) {
            List<Integer> order = new ArrayList<>();
            for (int i = 1; i < cubes.size(); i++) order.add(i);
            order.sort(Comparator.comparingInt(index -> cubes.get(index).deckY()));

            for (int i : order) {
                Cube cube = cubes.get(i);
                double ox = cube.cx() - origin.getX();
                double oz = cube.cz() - origin.getZ();
                // Taking at least 1 prevents a division by zero for a cube directly above or below
                // the origin.
                double length = Math.max(1.0, Math.sqrt(ox * ox + oz * oz));
                Exit exit = exit(i, cube.cx() + ox / length * 200.0, cube.cz() + oz / length * 200.0);
                BlockPos column = exit.out(2);
                if (!withinReach(origin, column.getX(), column.getZ(), SAFE_REACH - 1)) continue;

                int top = cube.deckY() + 3;
                // Reserves a column from Y CLOUD_GUESS up to two blocks above top, a bridge from
                // the exit edge to the column, and a thin capsule hanging ROPE_LENGTH below the
                // block just outside the exit.
                List<Segment> segments = List.of(
                        Segment.of(column.getX(), CLOUD_GUESS, column.getZ(), column.getX(), top + 2, column.getZ(), 1.6),
                        Segment.between(exit.edge(), cube.deckY() + 2.5, column, cube.deckY() + 2.5, 2.0),
                        Segment.of(exit.out(1).getX(), cube.deckY() - ROPE_LENGTH, exit.out(1).getZ(),
                                exit.out(1).getX(), cube.deckY() - 1, exit.out(1).getZ(), 1.0)
                );
                if (!clearOfEverything(segments, exit)) continue;
                corridors.addAll(segments);
                exits.get(i).add(exit);
                return new Approach(exit, column, top);
            }
            return null;
        }

        /**
         * This test is stricter than conflicts: any corridor closer than 0.5 blocks rejects the
         * set, and only the exit's own cube is exempt from hull tests, near its stepping point.
         */
        private boolean clearOfEverything(List<Segment> segments, Exit exit) {
            for (Segment segment : segments) {
                if (blocked(segment, null, exit)) return false;
                for (Segment other : corridors) {
                    if (segment.gap(other) < 0.5) return false;
                }
            }
            return true;
        }

        /**
         * Builds at most two trails, starting with the satellites farthest from the origin and
         * skipping the approach's cube. Each trail runs outward from an outward-facing exit in
         * 5-block strides, up to 12 stones. It stops at SAFE_REACH − 2 or at the first stone whose
         * probe hits a hull or corridor. A trail with fewer than 3 stones is dropped and reserves
         * nothing.
         */
        private List<Trail> trails(List<List<Exit>> exits, @Nullable Approach approach) {
            List<Integer> order = new ArrayList<>();
            for (int i = 1; i < cubes.size(); i++) {
                if (approach == null || approach.exit().cube() != i) order.add(i);
            }
            order.sort(Comparator.comparingDouble(index -> -horizontal(cubes.get(index).center(), origin)));

            List<Trail> trails = new ArrayList<>();
            for (int i : order) {
                if (trails.size() >= 2) break;
                Cube cube = cubes.get(i);
                double ox = cube.cx() - origin.getX();
                double oz = cube.cz() - origin.getZ();
                double length = Math.max(1.0, Math.sqrt(ox * ox + oz * oz));
                double ux = ox / length, uz = oz / length;
                Exit exit = exit(i, cube.cx() + ux * 200.0, cube.cz() + uz * 200.0);
                BlockPos start = exit.out(2);
                Direction.Axis axis = Math.abs(ux) >= Math.abs(uz) ? Direction.Axis.X : Direction.Axis.Z;

                List<Stone> stones = new ArrayList<>();
                int y = start.getY();
                for (int k = 0; k < 12; k++) {
                    int x = start.getX() + (int) Math.round(ux * k * STONE_SPACING);
                    int z = start.getZ() + (int) Math.round(uz * k * STONE_SPACING);
                    if (!withinReach(origin, x, z, SAFE_REACH - 2)) break;
                    // From the fourth stone on, the fragment chance grows by 0.07 per stone: 0.36
                    // at k 3 and 0.92 at k 11. A 1- or 2-block drop (35%) carries to all later
                    // stones. A skipped stone (15% from k 2) keeps any drop already applied.
                    boolean fragment = k >= 3 && random.nextFloat() < 0.15f + k * 0.07f;
                    if (k >= 3 && random.nextFloat() < 0.35f) y -= 1 + random.nextInt(2);
                    if (k >= 2 && random.nextFloat() < 0.15f) continue;
                    BlockPos center = new BlockPos(x, y, z);
                    // The probe is a zero-length capsule of radius 2 centred 1.5 above the stone.
                    Segment probe = Segment.of(x, y + 1.5, z, x, y + 1.5, z, 2.0);
                    if (blocked(probe, null, exit) || corridors.stream().anyMatch(c -> c.gap(probe) < 0.0)) break;
                    stones.add(new Stone(center, axis, fragment));
                }
                if (stones.size() < 3) continue;
                // The trail reserves one straight capsule from its first stone to its last, 1.5
                // above each of them.
                corridors.add(Segment.between(stones.getFirst().center(), stones.getFirst().center().getY() + 1.5,
                        stones.getLast().center(), stones.getLast().center().getY() + 1.5, 2.0));
                exits.get(i).add(exit);
                trails.add(new Trail(exit, List.copyOf(stones)));
            }
            return trails;
        }

        /**
         * Every voxel must lie within DEBRIS_REACH and the Y bounds. It must also lie outside
         * every other cube's hull grown by 1.5, outside the owner's deck space (the rectangle
         * widened by 1, from deckY − 1 to deckY + 5), and more than 1.5 from every corridor. The
         * owner's own hull is not tested, so a protrusion can start inside it. An owner of −1
         * tests every cube and no deck.
         */
        private boolean clearBeam(Beam beam, int owner) {
            Cube own = owner >= 0 ? cubes.get(owner) : null;
            for (BlockPos pos : beam.voxels()) {
                double x = pos.getX(), y = pos.getY(), z = pos.getZ();
                if (!withinReach(origin, x, z, DEBRIS_REACH) || y < MIN_Y || y > MAX_Y) return false;
                for (int k = 0; k < cubes.size(); k++) {
                    if (k != owner && cubes.get(k).inHull(x, y, z, 1.5)) return false;
                }
                if (own != null && own.onDeck(x, z, -1)
                        && y >= own.deckY() - 1 && y <= own.deckY() + 5) return false;
                for (Segment corridor : corridors) if (corridor.near(x, y, z, 1.5)) return false;
            }
            return true;
        }

        /**
         * Wants 3 to 7 beams, plus 3 on collapsed cubes and 4 on the core, with six attempts per
         * wanted beam. Types 0 to 2 start two blocks inside the top, bottom or a side vertex of
         * the diamond and point outward. Type 3 starts three blocks inside an end face and points
         * along the axis.
         */
        private List<Beam> protrusions(int index) {
            Cube cube = cubes.get(index);
            int wanted = 3 + random.nextInt(5) + (cube.interior() == Interior.COLLAPSED ? 3 : 0) + (index == 0 ? 4 : 0);
            List<Beam> beams = new ArrayList<>();
            int h = cube.half();
            // Half 10 gives reach 14.14 and corner 13, so an upward beam starts at cy + 11.
            int corner = (int) Math.floor(cube.reach()) - 1;
            for (int attempt = 0; attempt < wanted * 6 && beams.size() < wanted; attempt++) {
                int length = 6 + random.nextInt(15);
                int width = random.nextInt(3) == 0 ? 2 : 1;
                int type = random.nextInt(4);
                // nextInt(2h − 3) gives 0 to 2h − 4, which is shifted to ±(h − 2); this needs half
                // to be at least 2.
                int a = random.nextInt(2 * h - 3) - (h - 2);
                Direction dir;
                int x, y, z;
                switch (type) {
                    case 0 -> {
                        dir = Direction.UP;
                        x = cube.worldX(a, 0); z = cube.worldZ(a, 0);
                        y = cube.cy() + corner - 2;
                    }
                    case 1 -> {
                        dir = Direction.DOWN;
                        x = cube.worldX(a, 0); z = cube.worldZ(a, 0);
                        y = cube.cy() - corner + 2;
                    }
                    case 2 -> {
                        int sign = random.nextBoolean() ? 1 : -1;
                        dir = cube.sideDirection(sign);
                        x = cube.worldX(a, sign * (corner - 2));
                        z = cube.worldZ(a, sign * (corner - 2));
                        y = cube.cy();
                    }
                    default -> {
                        int sign = random.nextBoolean() ? 1 : -1;
                        dir = cube.axisDirection(sign);
                        // Le départ de la poutre doit rester dans la coque, à trois blocs de son bord
                        int spread = Math.max(1, h - 3);
                        // dy and p are drawn in a square and rejected unless they fall inside the
                        // diamond shrunk by 3; a rejected draw still uses up an attempt.
                        int dy = random.nextInt(2 * spread + 1) - spread;
                        int p = random.nextInt(2 * spread + 1) - spread;
                        if (Math.abs(dy + p) / SQRT2 > h - 3 || Math.abs(dy - p) / SQRT2 > h - 3) continue;
                        x = cube.worldX(sign * (h - 3), p);
                        z = cube.worldZ(sign * (h - 3), p);
                        y = cube.cy() + dy;
                        // Axis beams get three extra blocks, matching the three-block inset of
                        // their start.
                        length += 3;
                    }
                }
                Beam beam = new Beam(new BlockPos(x, y, z), dir, length, width);
                if (clearBeam(beam, index)) beams.add(beam);
            }
            return List.copyOf(beams);
        }

        /**
         * Aims for 60 + 12 per cube short beams, with four attempts each. A cube is picked with
         * weight half, plus 8 if collapsed. A point is then taken in a uniform random direction at
         * 1.05 to 1.95 reaches, or up to 2.35 for collapsed cubes, with the vertical offset scaled
         * by 0.8.
         */
        private List<List<Beam>> debris(List<List<Beam>> protrusions) {
            int wanted = 60 + cubes.size() * 12;
            int totalHalf = cubes.stream().mapToInt(c -> c.half() + (c.interior() == Interior.COLLAPSED ? 8 : 0)).sum();
            Map<Long, List<Beam>> groups = new LinkedHashMap<>();
            int placed = 0;
            for (int attempt = 0; attempt < wanted * 4 && placed < wanted; attempt++) {
                // Halves 20 and 10 give a roll in [0, 30): rolls 0 to 19 pick the first cube and
                // 20 to 29 the second.
                int roll = random.nextInt(totalHalf);
                Cube cube = cubes.getFirst();
                for (Cube c : cubes) {
                    roll -= c.half() + (c.interior() == Interior.COLLAPSED ? 8 : 0);
                    if (roll < 0) { cube = c; break; }
                }
                double theta = random.nextDouble() * Math.PI * 2;
                // A uniform cosine combined with a uniform angle gives a uniform direction on the
                // sphere.
                double cos = random.nextDouble() * 2 - 1;
                double sin = Math.sqrt(1 - cos * cos);
                double distance = cube.reach() * (1.05 + random.nextDouble()
                        * (cube.interior() == Interior.COLLAPSED ? 1.3 : 0.9));
                int length = 3 + random.nextInt(5);
                Direction dir = switch (random.nextInt(3)) {
                    case 0 -> Direction.EAST;
                    case 1 -> Direction.UP;
                    default -> Direction.SOUTH;
                };
                // Subtracting half the length along the beam's axis centres the beam on the point:
                // a beam of length 5 pointing east starts 2 blocks west of it.
                int x = cube.cx() + (int) Math.round(sin * Math.cos(theta) * distance) - dir.getStepX() * length / 2;
                int y = cube.cy() + (int) Math.round(cos * distance * 0.8) - dir.getStepY() * length / 2;
                int z = cube.cz() + (int) Math.round(sin * Math.sin(theta) * distance) - dir.getStepZ() * length / 2;
                Beam beam = new Beam(new BlockPos(x, y, z), dir, length, 1);
                if (!clearBeam(beam, -1)) continue;
                // Beams are grouped by 40-block cells of offset from the origin. The key packs the
                // cell x into the high 32 bits and the cell z into the low 32, and LinkedHashMap
                // keeps the groups in first-placed order.
                long key = ((long) Math.floorDiv(x - origin.getX(), 40) << 32)
                        ^ (Math.floorDiv(z - origin.getZ(), 40) & 0xFFFFFFFFL);
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(beam);
                placed++;
            }
            return groups.values().stream().map(List::copyOf).toList();
        }

        /**
         * Aims for 36 to 60 fragments with ten attempts each; tilted fragments are at least half
         * 3. A cluster adds 1 or 2 smaller pieces. Each piece is stepped from the previous one by
         * the sum of their halves, plus 0 or 1, in a random direction with ±1 jitter per axis. The
         * batch is kept only if every part clears the fragments placed so far.
         */
        private List<List<Fragment>> fragments(List<Link> links) {
            int wanted = 36 + random.nextInt(25);
            List<Fragment> placed = new ArrayList<>();
            Map<Long, List<Fragment>> groups = new LinkedHashMap<>();
            for (int attempt = 0; attempt < wanted * 10 && placed.size() < wanted; attempt++) {
                Shape shape = shape();
                int half = switch (shape) {
                    case NESTED -> 4 + random.nextInt(4);
                    case SOLID -> 2 + random.nextInt(3);
                    case CLUSTER -> 2 + random.nextInt(2);
                    // Other shapes get half 7 or 8 one time in seven, and 2 to 6 otherwise.
                    default -> random.nextInt(7) == 0 ? 7 + random.nextInt(2) : 2 + random.nextInt(5);
                };
                Tilt tilt = tilt();
                if (tilt != Tilt.FLAT) half = Math.max(3, half);
                BlockPos center = fragmentAnchor(links, placed, half);
                Fragment fragment = new Fragment(center, half, shape, tilt, randomAxis(), random.nextInt(1 << 16));
                List<Fragment> batch = new ArrayList<>(List.of(fragment));
                if (shape == Shape.CLUSTER) {
                    int extra = 1 + random.nextInt(2);
                    Fragment previous = fragment;
                    for (int k = 0; k < extra; k++) {
                        int next = 2 + random.nextInt(2);
                        Direction dir = Direction.getRandom(random);
                        int step = previous.half() + next + (random.nextBoolean() ? 0 : 1);
                        BlockPos pos = previous.center().relative(dir, step)
                                .offset(random.nextInt(3) - 1, random.nextInt(3) - 1, random.nextInt(3) - 1);
                        // A child piece gets half 3 when EDGE-tilted, and otherwise its drawn size
                        // of 2 or 3.
                        Tilt subTilt = random.nextInt(3) == 0 ? Tilt.EDGE : Tilt.FLAT;
                        previous = new Fragment(pos, subTilt == Tilt.FLAT ? next : 3, Shape.CLUSTER, subTilt, randomAxis(), random.nextInt(1 << 16));
                        batch.add(previous);
                    }
                }
                if (!batch.stream().allMatch(part -> clearFragment(part, placed))) continue;
                for (Fragment f : batch) {
                    placed.add(f);
                    // Fragments are grouped like debris, but by 32-block cells.
                    long key = ((long) Math.floorDiv(f.center().getX() - origin.getX(), 32) << 32)
                            ^ (Math.floorDiv(f.center().getZ() - origin.getZ(), 32) & 0xFFFFFFFFL);
                    groups.computeIfAbsent(key, bucket -> new ArrayList<>()).add(f);
                }
            }
            return groups.values().stream().map(List::copyOf).toList();
        }

        /**
         * Uses cumulative thresholds on a roll of 0 to 99: FRAME 24%, RIBBED 15%, NESTED 12%,
         * BROKEN 13%, SOLID 10%, SPIKED 12%, CLUSTER 14%.
         */
        private Shape shape() {
            int roll = random.nextInt(100);
            if (roll < 24) return Shape.FRAME;
            if (roll < 39) return Shape.RIBBED;
            if (roll < 51) return Shape.NESTED;
            if (roll < 64) return Shape.BROKEN;
            if (roll < 74) return Shape.SOLID;
            if (roll < 86) return Shape.SPIKED;
            return Shape.CLUSTER;
        }

        /**
         * EDGE 64%, DIAMOND 18%, FLAT 18%.
         */
        private Tilt tilt() {
            int roll = random.nextInt(100);
            if (roll < 64) return Tilt.EDGE;
            if (roll < 82) return Tilt.DIAMOND;
            return Tilt.FLAT;
        }

        /**
         * Rolls 8–9 place the fragment next to a random placed fragment, at 0.9 to 1.4 times their
         * summed halves. Rolls 5–7 place it beside a random link stone, 6 + half + up to 10 blocks
         * to either side of the link's first-to-last line, from 14 below to 10 above. Other rolls
         * orbit the core (0–2) or any cube (3 and up). An empty placed list or link list sends the
         * roll on to the next case.
         */
        private BlockPos fragmentAnchor(List<Link> links, List<Fragment> placed, int half) {
            int roll = random.nextInt(10);
            if (roll >= 8 && !placed.isEmpty()) {
                Fragment base = placed.get(random.nextInt(placed.size()));
                return offset(base.center(), (base.half() + half) * (0.9 + random.nextDouble() * 0.5), 0.8);
            }
            if (roll >= 5 && !links.isEmpty()) {
                Link link = links.get(random.nextInt(links.size()));
                BlockPos stone = link.stones().get(random.nextInt(link.stones().size())).center();
                double lateral = (6 + half + random.nextDouble() * 10.0) * (random.nextBoolean() ? 1 : -1);
                int dx = link.stones().getLast().center().getX() - link.stones().getFirst().center().getX();
                int dz = link.stones().getLast().center().getZ() - link.stones().getFirst().center().getZ();
                // (−dz, dx)/length is the horizontal perpendicular; taking at least 1 covers a
                // link whose first and last stones share a column.
                double length = Math.max(1.0, Math.sqrt(dx * dx + dz * dz));
                return new BlockPos(stone.getX() + (int) Math.round(-dz / length * lateral),
                        stone.getY() + random.nextInt(25) - 14,
                        stone.getZ() + (int) Math.round(dx / length * lateral));
            }
            Cube cube = roll < 3 ? cubes.getFirst() : cubes.get(random.nextInt(cubes.size()));
            // Cube anchors lie 0.8 to 1.35 reaches plus half out from the centre, with the
            // vertical part scaled by 0.75.
            return offset(cube.center(), cube.reach() * (0.8 + random.nextDouble() * 0.55) + half, 0.75);
        }

        /**
         * Returns a point at the given distance in a uniform random direction, with the vertical
         * part scaled by flatten.
         */
        private BlockPos offset(BlockPos center, double distance, double flatten) {
            double theta = random.nextDouble() * Math.PI * 2;
            double cos = random.nextDouble() * 2 - 1;
            double sin = Math.sqrt(1 - cos * cos);
            return center.offset(
                    (int) Math.round(sin * Math.cos(theta) * distance),
                    (int) Math.round(cos * distance * flatten),
                    (int) Math.round(sin * Math.sin(theta) * distance)
            );
        }

        /**
         * Rejects a fragment unless its radius box stays within DEBRIS_REACH and the Y bounds and
         * no corridor comes within extent + 1.5. Its centre must lie outside every hull shrunk by
         * 2. It must stay out of the space over each deck: the rectangle widened by the extent,
         * from deckY − 2 up to deckY + 10 on the core or + 6 elsewhere. Its centre must be at
         * least 0.75 × summed halves from each placed fragment, so two half-4 fragments need 6
         * blocks.
         */
        private boolean clearFragment(Fragment fragment, List<Fragment> placed) {
            int x = fragment.center().getX();
            int y = fragment.center().getY();
            int z = fragment.center().getZ();
            int r = fragment.radius();
            double extent = fragment.extent();
            if (!withinReach(origin, x, z, DEBRIS_REACH - r) || y - r < MIN_Y || y + r > MAX_Y) return false;
            for (Segment corridor : corridors) if (corridor.near(x, y, z, extent + 1.5)) return false;
            for (int k = 0; k < cubes.size(); k++) {
                Cube cube = cubes.get(k);
                if (cube.inHull(x, y, z, -2.0)) return false;
                int top = cube.deckY() + (k == 0 ? 10 : 6);
                if (cube.onDeck(x, z, -(int) Math.ceil(extent) - 1)
                        && y + extent >= cube.deckY() - 2 && y - extent <= top) return false;
            }
            for (Fragment other : placed) {
                double distance = Math.sqrt(fragment.center().distSqr(other.center()));
                if (distance < 0.75 * (fragment.half() + other.half())) return false;
            }
            return true;
        }

        /**
         * Finds the union-find root with path halving: each visited node is pointed at its
         * grandparent, which shortens later lookups.
         */
        private static int find(int[] parent, int i) {
            while (parent[i] != i) {
                parent[i] = parent[parent[i]];
                i = parent[i];
            }
            return i;
        }
    }

    /**
     * Euclidean distance in the XZ plane, ignoring Y.
     */
    static double horizontal(BlockPos a, BlockPos b) {
        return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ());
    }

    static double horizontal(double x, double z, BlockPos b) {
        return Math.hypot(x - b.getX(), z - b.getZ());
    }
}
