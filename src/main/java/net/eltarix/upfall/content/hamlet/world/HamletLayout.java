/*
 * Plans a floating hamlet as a list of round platforms around a central market hub, joined by
 * bridges along the four axes and ziplines along diagonals. plan draws every random choice from
 * the given RandomSource, so the same seed gives the same plan. It places the hub first at index
 * 0, then the bridged axis platforms, then the zipline platforms. Each candidate must pass fits
 * against all platforms already placed. Bridge and zipline indices point into the platforms list.
 * Each platform's openings, bridgeMask and stallMask are filled in as links are added, and the
 * finished Plan carries them.
 */
package net.eltarix.upfall.content.hamlet.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public final class HamletLayout {
    private HamletLayout() {}

    public enum Kind {
        MARKET,
        HOME,
        WORKSHOP,
        LOOKOUT,
        GARDEN
    }

    /**
     * One planned deck. kind, center, radius and front are fixed at creation, while the other
     * fields are filled in by plan. bridgeMask gets one bit per bridged direction, keyed by
     * get2DDataValue. stallMask starts with all four diagonal-slot bits set, and each zipline
     * clears the bit for its slot.
     */
    public static final class Platform {
        public final Kind kind;
        public final BlockPos center;
        public final int radius;
        public final Direction front;
        public final List<BlockPos> openings = new ArrayList<>();
        public int bridgeMask;
        public int stallMask = 0b1111;

        Platform(Kind kind, BlockPos center, int radius, Direction front) {
            this.kind = kind;
            this.center = center;
            this.radius = radius;
            this.front = front;
        }
    }

    /**
     * from and to are indices into the plan's platform list, and direction points from the hub
     * toward the other platform.
     */
    public record Bridge(int from, int to, Direction direction) {}

    public record Zipline(int from, int to, BlockPos anchorFrom, BlockPos anchorTo) {}

    public record Plan(List<Platform> platforms, List<Bridge> bridges, List<Zipline> ziplines) {}

    private static final Direction[] AXES = {Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.NORTH};
    /**
     * Sign pairs for x and z, indexed by diagonal slot 0 to 3; plan clears the same slot index
     * from the hub's stallMask.
     */
    private static final int[][] DIAGONALS = {{1, -1}, {1, 1}, {-1, 1}, {-1, -1}};

    // Whether the horizontal offset lies on a round deck of the given radius.
    public static boolean inDeck(int dx, int dz, int radius) {
        // Adding radius rounds out the disc edge; for radius 4 the limit is 20, so offset (4, 2)
        // is on the deck and (4, 3) is not.
        return dx * dx + dz * dz <= radius * radius + radius;
    }

    public static Plan plan(RandomSource random, BlockPos center) {
        List<Platform> platforms = new ArrayList<>();
        List<Bridge> bridges = new ArrayList<>();
        List<Zipline> ziplines = new ArrayList<>();

        // Radius is 6 or 7.
        int hubRadius = 6 + random.nextInt(2);
        Platform hub = new Platform(Kind.MARKET, center, hubRadius, Direction.NORTH);
        platforms.add(hub);

        List<Direction> axes = new ArrayList<>(List.of(AXES));
        // Collections.shuffle needs a java.util.Random, so one is seeded from the RandomSource to
        // keep the result deterministic.
        Collections.shuffle(axes, new Random(random.nextLong()));
        // Two to four axes get a platform, and the first shuffled axis is always the workshop.
        int bridged = 2 + random.nextInt(3);
        List<Kind> axisKinds = new ArrayList<>(List.of(Kind.WORKSHOP, Kind.HOME, Kind.HOME, Kind.HOME));
        for (int i = 0; i < bridged; i++) {
            Direction dir = axes.get(i);
            Kind kind = axisKinds.get(i);
            int radius = kind == Kind.WORKSHOP ? 5 : 4 + random.nextInt(2);
            // Center distance is the hub radius plus a 5 to 9 gap plus the platform radius; for
            // hub 6 and radius 4 that is 15 to 19.
            int distance = hubRadius + 5 + random.nextInt(5) + radius;
            // Shifts the platform by 0 or -1 cells along east or south, across the bridge axis.
            int offset = -random.nextInt(2);
            Direction perp = dir.getClockWise();
            BlockPos pos = center.relative(dir, distance)
                    .relative(perp.getAxis() == Direction.Axis.X ? Direction.EAST : Direction.SOUTH, offset)
                    .above(random.nextInt(5) - 2);
            // The front faces back toward the hub.
            Platform platform = new Platform(kind, pos, radius, dir.getOpposite());
            // A rejected candidate is skipped, and its axis stays unused.
            if (fits(platforms, platform)) {
                platforms.add(platform);
                bridges.add(new Bridge(0, platforms.size() - 1, dir));
                hub.bridgeMask |= 1 << dir.get2DDataValue();
            }
        }

        List<Integer> diagonals = new ArrayList<>(List.of(0, 1, 2, 3));
        Collections.shuffle(diagonals, new Random(random.nextLong()));
        // Two ziplines 70% of the time, otherwise one.
        int zipped = random.nextInt(10) < 7 ? 2 : 1;
        for (int i = 0; i < zipped; i++) {
            int slot = diagonals.get(i);
            boolean lookout = i == 0;
            int radius = lookout ? 4 : 5;
            // Splitting this distance over x and z by the square root of 2 keeps it along the
            // diagonal; for hub 6 and a lookout roll of 0, the distance is 19, giving 13 on each
            // axis.
            double distance = hubRadius + (lookout ? 9 : 8) + random.nextInt(5) + radius;
            int dx = (int) Math.round(DIAGONALS[slot][0] * distance / Math.sqrt(2));
            int dz = (int) Math.round(DIAGONALS[slot][1] * distance / Math.sqrt(2));
            // A lookout sits 9 to 13 above the hub, and a garden sits 5 to 7 below it.
            int dy = lookout ? 9 + random.nextInt(5) : -5 - random.nextInt(3);
            Direction front = Direction.getApproximateNearest(-dx, 0f, -dz);
            Platform platform = new Platform(lookout ? Kind.LOOKOUT : Kind.GARDEN, center.offset(dx, dy, dz), radius, front);
            if (fits(platforms, platform)) {
                platforms.add(platform);
                hub.stallMask &= ~(1 << slot);
                ziplines.add(zipline(platforms, 0, platforms.size() - 1));
            }
        }

        // Bridge openings are computed only after every platform is placed.
        for (Bridge bridge : bridges) {
            addBridgeOpenings(platforms, bridge);
        }
        return new Plan(platforms, bridges, ziplines);
    }

    /**
     * Only horizontal distance counts; the rims must stay at least 4 cells apart whatever the
     * heights.
     */
    private static boolean fits(List<Platform> platforms, Platform candidate) {
        for (Platform other : platforms) {
            double min = other.radius + candidate.radius + 4;
            if (horizontalDistSqr(other.center, candidate.center) < min * min) {
                return false;
            }
        }
        return true;
    }

    static double horizontalDistSqr(BlockPos a, BlockPos b) {
        double dx = a.getX() - b.getX();
        double dz = a.getZ() - b.getZ();
        return dx * dx + dz * dz;
    }

    static int[] bridgeRows() {
        return new int[] {0, 1};
    }

    // Outermost deck cell in the given world row, walking from the center towards the direction.
    static BlockPos rimCell(Platform platform, Direction direction, int rowWorld) {
        boolean alongX = direction.getAxis() == Direction.Axis.X;
        int perp = rowWorld - (alongX ? platform.center.getZ() : platform.center.getX());
        int step = alongX ? direction.getStepX() : direction.getStepZ();
        int along = 0;
        while (inDeck(alongX ? along + step : perp, alongX ? perp : along + step, platform.radius)) {
            along += step;
        }
        return alongX
                ? new BlockPos(platform.center.getX() + along, platform.center.getY(), rowWorld)
                : new BlockPos(rowWorld, platform.center.getY(), platform.center.getZ() + along);
    }

    /**
     * Rows are based on the hub's coordinate, so both ends of a bridge open the same world rows
     * even when the far platform is offset by one cell.
     */
    static int rowBase(Platform market, Direction direction) {
        return direction.getAxis() == Direction.Axis.X ? market.center.getZ() : market.center.getX();
    }

    private static void addBridgeOpenings(List<Platform> platforms, Bridge bridge) {
        Platform a = platforms.get(bridge.from());
        Platform b = platforms.get(bridge.to());
        int base = rowBase(a, bridge.direction());
        for (int row : bridgeRows()) {
            a.openings.add(rimCell(a, bridge.direction(), base + row));
            b.openings.add(rimCell(b, bridge.direction().getOpposite(), base + row));
        }
    }

    /**
     * Post positions sit one cell inside each rim along the line between the centers. The division
     * by length is finite because fits keeps centers apart.
     */
    private static Zipline zipline(List<Platform> platforms, int from, int to) {
        Platform a = platforms.get(from);
        Platform b = platforms.get(to);
        double ux = b.center.getX() - a.center.getX();
        double uz = b.center.getZ() - a.center.getZ();
        double length = Math.sqrt(ux * ux + uz * uz);
        ux /= length;
        uz /= length;
        BlockPos postA = a.center.offset(
                (int) Math.round(ux * (a.radius - 1)), 0, (int) Math.round(uz * (a.radius - 1)));
        BlockPos postB = b.center.offset(
                (int) Math.round(-ux * (b.radius - 1)), 0, (int) Math.round(-uz * (b.radius - 1)));
        double span = Math.sqrt(horizontalDistSqr(postA, postB));
        // Height gap over horizontal span plus 0.10 sets the post height of the higher end. For a
        // gap of 10 over a span of 10, the slope is 1.1, giving ceil(5.68) = 6, clamped to 3..7.
        // The lower end always uses 3, and a tie counts A as higher.
        double slope = Math.abs(a.center.getY() - b.center.getY()) / span + 0.10d;
        int high = Mth.clamp((int) Math.ceil(2.6d + 2.8d * slope), 3, 7);
        boolean aHigher = a.center.getY() >= b.center.getY();
        BlockPos anchorA = postA.above(aHigher ? high : 3);
        BlockPos anchorB = postB.above(aHigher ? 3 : high);
        addRimOpenings(a, ux, uz);
        addRimOpenings(b, -ux, -uz);
        return new Zipline(from, to, anchorA, anchorB);
    }

    // Walks outward along the direction to the last deck cell, then opens a small disc around it.
    private static void addRimOpenings(Platform platform, double ux, double uz) {
        double t = 0;
        int rx = 0;
        int rz = 0;
        while (true) {
            // Half-cell steps sample the line finely enough that a diagonal does not skip a deck
            // cell.
            int nx = (int) Math.round(ux * (t + 0.5));
            int nz = (int) Math.round(uz * (t + 0.5));
            if (!inDeck(nx, nz, platform.radius)) {
                break;
            }
            rx = nx;
            rz = nz;
            t += 0.5;
        }
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // The test dx*dx+dz*dz <= 2 keeps only the 3 by 3 block around the rim cell, and
                // cells off the deck are dropped.
                if (dx * dx + dz * dz <= 2 && inDeck(rx + dx, rz + dz, platform.radius)) {
                    platform.openings.add(platform.center.offset(rx + dx, 0, rz + dz));
                }
            }
        }
    }
}
