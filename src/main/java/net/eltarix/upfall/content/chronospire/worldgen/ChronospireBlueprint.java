package net.eltarix.upfall.content.chronospire.worldgen;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.eltarix.upfall.content.chronospire.ChronoBlocks;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.content.chronospire.block.ChronoglyphBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseStoneBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseTrackingBlock;
import net.eltarix.upfall.content.chronospire.entity.PlatformPath;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

/**
 * Block plan of the Chronospire: a rock root, the plaza, the tower with its balcony, the needle,
 * the spiral phase stairs, the gallery, the crown and four floating hour stones. Everything is
 * derived from the origin, rotation and seed, so the same plan can be rebuilt at any time. Besides
 * the blocks it records the cache positions, gate volumes and platform paths.
 */
public final class ChronospireBlueprint {

    public static final int RADIUS = 26;
    public static final int MIN_Y = -32;
    public static final int MAX_Y = 90;
    static final double TURN_RISE = 16.0;
    static final double STAIR_BOTTOM = 30.0;
    static final double STAIR_TOP = 53.0;
    static final double STAIR_MAX_ANGLE = 517.5;

    private final BlockPos origin;
    private final int rotation;
    private final long seed;
    /**
     * Keyed by BlockPos.asLong of the rotated world position. A later set() at the same position
     * replaces the earlier state. Air entries are stored too, so whoever places the plan also
     * clears those cells.
     */
    private final Long2ObjectLinkedOpenHashMap<BlockState> blocks = new Long2ObjectLinkedOpenHashMap<>();

    private final List<BlockPos> caches = new ArrayList<>();
    private final Map<BlockPos, List<BoundingBox>> gates = new LinkedHashMap<>();
    private final List<PlatformPath> platforms = new ArrayList<>();

    private final BlockState bricks = ChronoBlocks.CHRONOSTONE_BRICKS.get().defaultBlockState();
    private final BlockState stone = ChronoBlocks.CHRONOSTONE.get().defaultBlockState();
    private final BlockState chiseled = ChronoBlocks.CHISELED_CHRONOSTONE.get().defaultBlockState();
    private final BlockState gilded = ChronoBlocks.GILDED_CHRONOSTONE.get().defaultBlockState();
    private final BlockState warded = ChronoBlocks.WARDED_CHRONOSTONE.get().defaultBlockState();
    private final BlockState glass = ChronoBlocks.CHRONOGLASS.get().defaultBlockState();
    private final BlockState lantern = ChronoBlocks.PHASE_LANTERN.get().defaultBlockState();
    private final BlockState seal = ChronoBlocks.CHRONO_SEAL.get().defaultBlockState();
    private final BlockState current = ChronoBlocks.CHRONO_CURRENT.get().defaultBlockState();
    private final BlockState pearl = ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState();
    private final BlockState pearlSlab = ModBlocks.PEARLSTONE_BRICK_VARIANTS.slab().get().defaultBlockState();
    private final BlockState duskslate = ModBlocks.DUSKSLATE.get().defaultBlockState();
    private final BlockState cloud = ModBlocks.DENSE_CLOUD.get().defaultBlockState();
    private final BlockState air = Blocks.AIR.defaultBlockState();

    private ChronospireBlueprint(BlockPos origin, int rotation, long seed) {
        this.origin = origin;
        // floorMod maps any int into 0..3, so -1 becomes 3, and at() never falls through to an
        // unexpected rotation.
        this.rotation = Math.floorMod(rotation, 4);
        this.seed = seed;
    }

    /**
     * The sections run in this order on purpose, because set() overwrites. The balcony underside
     * replaces the tower ribs at y 25 to 27. The crown underside at y 61 to 63 replaces the needle
     * top. The platform current replaces parts of the gallery and crown rails. Reordering these
     * calls changes the final blocks.
     */
    public static ChronospireBlueprint build(BlockPos origin, int rotation, long seed) {
        ChronospireBlueprint plan = new ChronospireBlueprint(origin, rotation, seed);
        plan.root();
        plan.plaza();
        plan.tower();
        plan.balcony();
        plan.needle();
        plan.stairs();
        plan.gallery();
        plan.crown();
        plan.hourStones();
        plan.buildPlatforms();
        return plan;
    }

    public static BoundingBox bounds(BlockPos origin) {
        // The box spans y -32 to 90 and ±26 horizontally. This covers the lowest gilded block at
        // -32, the mast tip at 90 and the hour stones.
        return new BoundingBox(origin.getX() - RADIUS, origin.getY() + MIN_Y,
                origin.getZ() - RADIUS, origin.getX() + RADIUS, origin.getY() + MAX_Y, origin.getZ() + RADIUS);
    }

    /**
     * These getters return the live collections, so changes by a caller alter this plan.
     */
    public Long2ObjectLinkedOpenHashMap<BlockState> blocks() {
        return blocks;
    }

    public List<BlockPos> caches() {
        return caches;
    }

    public Map<BlockPos, List<BoundingBox>> gates() {
        return gates;
    }

    public List<PlatformPath> platforms() {
        return platforms;
    }

    public BlockPos origin() {
        return origin;
    }

    /**
     * Blueprint-local coordinates, rotated around the origin, to world.
     */
    public BlockPos at(int x, int y, int z) {
        // Quarter turns about the origin block. With rotation 1, local (1, y, 0) maps to origin +
        // (0, y, 1), and local (0, y, 1) maps to origin + (-1, y, 0).
        return switch (rotation) {
            case 1 -> origin.offset(-z, y, x);
            case 2 -> origin.offset(-x, y, -z);
            case 3 -> origin.offset(z, y, -x);
            default -> origin.offset(x, y, z);
        };
    }

    /**
     * Rotated world position for fractional blueprint-local coordinates.
     */
    public Vec3 at(double x, double y, double z) {
        // The shift by 0.5 rotates about the centre of the origin block, which keeps this
        // consistent with the integer overload. Example with rotation 1 and z = 0.5: the world x
        // comes out as origin x + 0.5, the centre of the block that at(x, y, 0) returns.
        double u = x - 0.5;
        double v = z - 0.5;
        double ru = switch (rotation) {
            case 1 -> -v;
            case 2 -> -u;
            case 3 -> v;
            default -> u;
        };
        double rv = switch (rotation) {
            case 1 -> u;
            case 2 -> -v;
            case 3 -> -u;
            default -> v;
        };
        return new Vec3(origin.getX() + ru + 0.5, origin.getY() + y, origin.getZ() + rv + 0.5);
    }

    /**
     * Each row is radius, lowest y and highest y. The first row covers the stairs and gallery
     * core, y 30 to 57. The second covers the crown top, y 65 to 90.
     */
    static final double[][] CLEARED = {{13.5, 30, 57}, {11, 65, 90}};

    /**
     * Whether a world position lies in one of the core cylinders (radius, lowest and highest y
     * relative to the origin) that must stay free of natural terrain.
     */
    public boolean inClearedVolume(BlockPos pos) {
        double dx = pos.getX() - origin.getX();
        double dz = pos.getZ() - origin.getZ();
        double d = Math.sqrt(dx * dx + dz * dz);
        int y = pos.getY() - origin.getY();
        for (double[] c : CLEARED) {
            if (d <= c[0] && y >= c[1] && y <= c[2]) return true;
        }
        return false;
    }

    private void set(int x, int y, int z, BlockState state) {
        blocks.put(at(x, y, z).asLong(), state);
    }

    private BlockState get(int x, int y, int z) {
        return blocks.get(at(x, y, z).asLong());
    }

    private static double dist(double x, double z) {
        return Math.sqrt(x * x + z * z);
    }

    /**
     * Result is in [0, 360), where atan2 would give (-180, 180]. 0 degrees lies on +x and 90
     * degrees on +z.
     */
    private static double angle(double x, double z) {
        double a = Math.toDegrees(Math.atan2(z, x));
        return a < 0 ? a + 360 : a;
    }

    private static double angleDiff(double a, double b) {
        // Shortest arc between two angles, always in 0..180. For example, 350 and 10 give 20.
        double d = Math.abs(a - b) % 360;
        return d > 180 ? 360 - d : d;
    }

    private static boolean hourMark(double angle, double halfWidth) {
        // True when the angle lies within halfWidth of a multiple of 30. With halfWidth 4.5, 32
        // passes and 35 does not. Rounding 355/30 gives 12, so 360 counts as well.
        return angleDiff(angle, Math.round(angle / 30) * 30.0) <= halfWidth;
    }

    /**
     * Deterministic hash of a lattice position and the seed, in [0, 1).
     */
    private double hash(int x, int y, int z) {
        // This mixes the seed with each coordinate through distinct odd multipliers. It then runs
        // three xor-shift and multiply rounds, so neighbouring lattice points give unrelated
        // values.
        long h = seed ^ (x * -7046029254386353131L) ^ (y * -4417276706812531889L) ^ (z * 1609587929392839161L);
        h = (h ^ h >>> 33) * -49064778989728563L;
        h = (h ^ h >>> 33) * -4265267296055464877L;
        h ^= h >>> 33;
        // The top 53 bits scaled by 2^-53 give a double in [0, 1) that never reaches 1.
        return (h >>> 11) * (1.0 / (1L << 53));
    }

    /**
     * Value noise in [0, 1), bilinear between four hashed corners. The salt is passed as the
     * hash's z, so each salt gives an independent field.
     */
    private double noise(double a, double b, int salt) {
        int ia = Mth.floor(a);
        int ib = Mth.floor(b);
        double fa = a - ia;
        double fb = b - ib;
        // Smoothstep fade, 3t² - 2t³. The interpolation then has zero slope at lattice points, so
        // cell edges do not show as creases.
        fa = fa * fa * (3 - 2 * fa);
        fb = fb * fb * (3 - 2 * fb);
        double n00 = hash(ia, ib, salt);
        double n10 = hash(ia + 1, ib, salt);
        double n01 = hash(ia, ib + 1, salt);
        double n11 = hash(ia + 1, ib + 1, salt);
        return Mth.lerp(fb, Mth.lerp(fa, n00, n10), Mth.lerp(fa, n01, n11));
    }

    private BlockState rock(int x, int y, int z) {
        // The mix of smooth noise and per-block hash stays in [0, 1). Below 0.45 gives stone,
        // below 0.72 gives duskslate, and the rest gives pearlstone. Callers pass world-offset
        // coordinates, so separate rocks get different patterns.
        double n = noise(x * 0.25 + y * 0.18, z * 0.25 - y * 0.1, 7) * 0.7
                + hash(x, y, z) * 0.3;
        if (n < 0.45) return stone;
        if (n < 0.72) return duskslate;
        return ModBlocks.PEARLSTONE.get().defaultBlockState();
    }

    private static BlockState phaseStone(ChronoPhase phase, boolean slab) {
        return ChronoBlocks.PHASE_STONE.get().defaultBlockState()
                .setValue(PhaseTrackingBlock.PHASE, phase)
                .setValue(PhaseStoneBlock.SLAB, slab);
    }

    /**
     * A gate volume around a block, stored as controller-relative coordinates.
     */
    private BoundingBox relativeBox(BlockPos controller, int x0, int y0, int z0, int x1, int y1, int z1) {
        // fromCorners accepts the corners in any order, which matters after rotation swaps them.
        // The box is then shifted by the controller's negated position.
        BoundingBox box = BoundingBox.fromCorners(at(x0, y0, z0), at(x1, y1, z1));
        return box.moved(-controller.getX(), -controller.getY(), -controller.getZ());
    }

    // ---- sections --------------------------------------------------------------------

    /**
     * The rock root under the plaza: a tapering, noisy cone of duskslate with a mixed rock shell
     * and scattered mistglow crystals, ending in a gilded thread and a ball of lanterns.
     */
    private void root() {
        for (int y = -24; y <= -1; y++) {
            // t runs from 1/24 just under the plaza to 1 at y -24.
            double t = -y / 24.0;
            for (int x = -16; x <= 16; x++) {
                for (int z = -16; z <= 16; z++) {
                    double d = dist(x, z);
                    // The radius is about 13 near the top. At t = 1 the tapering term is 0 and the
                    // noise term is at most ±0.96, so the lowest layer is a few blocks at most, or
                    // none.
                    double r = 13.5 * Math.pow(1 - t, 0.85)
                            + (noise(angle(x, z) / 30, y * 0.22, 3) - 0.5) * 3.2 * (1 - t * 0.4);
                    if (d > r) continue;
                    // Only the outer 1.7 blocks get the mixed rock and the crystal chance; the
                    // core is plain duskslate.
                    boolean shell = d > r - 1.7;
                    BlockState state = shell ? rock(x, y, z) : duskslate;
                    if (shell && y < -3 && hash(x, y, z + 99) < 0.04) {
                        state = ModBlocks.MISTGLOW_CRYSTAL.get().defaultBlockState();
                    }
                    set(x, y, z, state);
                }
            }
        }
        // The very bottom: a gilded thread and a lantern ball.
        for (int y = -27; y <= -18; y++) set(0, y, 0, gilded);
        for (int x = -1; x <= 1; x++) {
            for (int y = -31; y <= -29; y++) {
                for (int z = -1; z <= 1; z++) {
                    // A small diamond of lanterns centred on y -30, with radius 2 counted as
                    // horizontal distance plus vertical offset.
                    if (dist(x, z) + Math.abs(y + 30) <= 2) set(x, y, z, lantern);
                }
            }
        }
        set(0, -28, 0, gilded);
        set(0, -32, 0, gilded);
    }

    /**
     * The round plaza at y 0: a brick rim with a slab rail broken at the four landings, gilded hour
     * marks, chiseled and pearl rings, and a warded centre crossed by gilded lines.
     */
    private void plaza() {
        for (int x = -14; x <= 14; x++) {
            for (int z = -14; z <= 14; z++) {
                double d = dist(x, z);
                if (d > 13.5) continue;
                double a = angle(x, z);
                BlockState state;
                if (d > 12.5) state = bricks;
                else if (d > 10.5) {
                    state = hourMark(a, 4.5) ? gilded : chiseled;
                } else if (d > 9.5) state = chiseled;
                else if (d > 7.5) state = pearl;
                else if (Math.abs(x) <= 2 && Math.abs(z) <= 2) state = warded;
                else state = (x == 0 || z == 0) ? gilded : pearl;
                set(x, 0, z, state);
                if (d > 12.5) {
                    // The rail is left open where |x| or |z| is at most 1, which gives a
                    // three-block landing on each axis.
                    boolean landing = Math.abs(x) <= 1 || Math.abs(z) <= 1;
                    if (!landing) set(x, 1, z, pearlSlab);
                }
            }
        }
        // Warded footing under the centre.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) set(x, -1, z, warded);
        }
        // Four lanterns on the diagonals.
        for (int[] p : new int[][]{{8, 8}, {-8, 8}, {8, -8}, {-8, -8}}) {
            set(p[0], 1, p[1], lantern);
        }
        // Two hour dials in front of the tower door.
        set(2, 1, 9, ChronoBlocks.HOUR_DIAL.get().defaultBlockState());
        set(-2, 1, 9, ChronoBlocks.HOUR_DIAL.get().defaultBlockState());
    }

    /**
     * The tower from y 1 to 37: the round body built by {@link #towerCell}, ribs every 45 degrees up
     * to y 27, four chronoglyphs with their pedestal gate, the sealed lift base and current shaft,
     * five phase wheels at y 30 and the gnomon with its gates.
     */
    private void tower() {
        for (int y = 1; y <= 37; y++) {
            for (int x = -8; x <= 8; x++) {
                for (int z = -8; z <= 8; z++) {
                    double d = dist(x, z);
                    double a = angle(x, z);
                    if (d <= 7.5) {
                        // Radius 7.5 and below is handled cell by cell. Ribs can only appear just
                        // outside that, between 7.5 and 8.5, and only near multiples of 45
                        // degrees.
                        towerCell(x, y, z, d, a);
                    } else if (d <= 8.5 && y <= 27 && angleDiff(a, Math.round(a / 45) * 45.0) <= 4) {
                        // Outer ribs, banded with gold every nine blocks.
                        set(x, y, z, y % 9 == 0 ? gilded : bricks);
                    }
                }
            }
        }
        // One chronoglyph per phase on the inner corners, framed by chiseled blocks.
        ChronoPhase[] glyphs = {ChronoPhase.DAWN, ChronoPhase.NOON, ChronoPhase.DUSK, ChronoPhase.MIDNIGHT};
        int[][] glyphPos = {{4, -4}, {4, 4}, {-4, 4}, {-4, -4}};
        for (int i = 0; i < 4; i++) {
            int gx = glyphPos[i][0];
            int gz = glyphPos[i][1];
            set(gx, 3, gz, ChronoBlocks.CHRONOGLYPH.get().defaultBlockState().setValue(ChronoglyphBlock.GLYPH, glyphs[i]));
            set(gx, 2, gz, chiseled);
            set(gx, 4, gz, chiseled);
        }
        // A chronoglyph at (4, ±4) has d ≈ 5.66, so it sits in the wall band, 5.5 to 7.5, and
        // replaces a wall block.
        BlockPos pedestal = at(0, 1, 4);
        set(0, 1, 4, ChronoBlocks.GLYPH_PEDESTAL.get().defaultBlockState());
        // The pedestal gate covers a 5 by 7 by 5 volume, stored relative to the pedestal itself.
        gates.put(pedestal, List.of(relativeBox(pedestal, -2, 1, -2, 2, 7, 2)));
        for (int[] p : new int[][]{{6, 0}, {-6, 0}, {0, -6}}) set(p[0], 5, p[1], lantern);
        // Lift base: chrono current enclosed by a ring of seals.
        for (int y = 1; y <= 7; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) set(x, y, z, Math.max(Math.abs(x), Math.abs(z)) == 2 ? seal : current);
            }
        }
        // Current shaft up to the balcony.
        for (int y = 8; y <= 31; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) set(x, y, z, current);
            }
        }
        // Lantern rings at y 14 and 23.
        for (int y : new int[]{14, 23}) {
            for (int[] p : new int[][]{{6, 0}, {-6, 0}, {0, 6}, {0, -6}}) set(p[0], y, p[1], lantern);
        }

        // Five phase wheels on a circle at y 30, with seeded phases.
        for (int k = 0; k < 5; k++) {
            // k = 0 sits at 90 degrees, which is local (0, 4). The others land on (4, 1), (2, -3),
            // (-2, -3) and (-4, 1) after rounding.
            double a = Math.toRadians(90 + 72 * k);
            int wx = (int) Math.round(4 * Math.cos(a));
            int wz = (int) Math.round(4 * Math.sin(a));
            set(wx, 30, wz, ChronoBlocks.PHASE_WHEEL.get().defaultBlockState()
                    .setValue(PhaseTrackingBlock.PHASE, ChronoPhase.byIndex((int) (hash(k, 30, 5) * 4))));
        }
        // The wheels must not start out aligned: advance the first one.
        if (allWheelsEqual()) {
            // This recomputes the k = 0 position, (0, 30, 4), which is the same cell that get(0,
            // 30, 4) reads.
            double a = Math.toRadians(90);
            set((int) Math.round(4 * Math.cos(a)), 30, (int) Math.round(4 * Math.sin(a)),
                    ChronoBlocks.PHASE_WHEEL.get().defaultBlockState()
                            .setValue(PhaseTrackingBlock.PHASE,
                                    get(0, 30, 4).getValue(PhaseTrackingBlock.PHASE).next()));
        }

        // The gnomon on its gilded post, gating the balcony doors and the crown chamber.
        BlockPos gnomon = at(0, 34, 0);
        set(0, 34, 0, ChronoBlocks.CHRONO_GNOMON.get().defaultBlockState());
        set(0, 35, 0, gilded);
        set(0, 36, 0, gilded);
        // The first box, y 30 to 32 within ±7, covers the sealed doors that towerCell cuts at that
        // height. The second box, y 65 to 67 within ±3, matches the crown chamber's sealed
        // entrances.
        gates.put(gnomon, List.of(
                relativeBox(gnomon, -7, 30, -7, 7, 32, 7),
                relativeBox(gnomon, -3, 65, -3, 3, 67, 3)));
        for (int[] p : new int[][]{{4, 4}, {-4, 4}, {4, -4}, {-4, -4}}) set(p[0], 35, p[1], lantern);
    }

    /**
     * Reads back the five wheels already planned at y 30. Any two differing phases return false.
     */
    private boolean allWheelsEqual() {
        ChronoPhase first = null;
        for (int k = 0; k < 5; k++) {
            double a = Math.toRadians(90 + 72 * k);
            BlockState state = get((int) Math.round(4 * Math.cos(a)), 30, (int) Math.round(4 * Math.sin(a)));
            ChronoPhase phase = state.getValue(PhaseTrackingBlock.PHASE);
            if (first != null && first != phase) return false;
            first = phase;
        }
        return true;
    }

    /**
     * One cell of the tower body within radius 7.5: floors at y 8, 29 and 37, a cloud layer at y 9,
     * the hollow inside and the warded wall with its windows and doors.
     */
    private void towerCell(int x, int y, int z, double d, double a) {
        // Floors; the lift shaft stays open through all but the roof.
        if (y == 8 || y == 29 || y == 37) {
            // The 3 by 3 shaft stays open in the y 8 and y 29 floors, but the y 37 roof closes it.
            if (Math.abs(x) <= 1 && Math.abs(z) <= 1 && y != 37) return;
            set(x, y, z, d > 6.5 && y != 29 ? gilded
                    : (y == 29 && !(d > 5.5) && d > 2.5 && d <= 3.5 ? gilded : warded));
            return;
        }
        // Cloud layer inside the tower, open for the lift.
        if (y == 9 && !(d > 5.5)) {
            // The shaft column is skipped rather than set to air, so the current placed later is
            // not in conflict.
            if (!(Math.abs(x) <= 1 && Math.abs(z) <= 1)) set(x, y, z, cloud);
            return;
        }
        // Hollow inside, leaving the lift shaft alone.
        if (!(d > 5.5)) {
            // This leaves the shaft cells unset, so tower() can fill them with current afterwards.
            if (Math.abs(x) <= 1 && Math.abs(z) <= 1) return;
            set(x, y, z, air);
            return;
        }
        // Wall.
        BlockState state = warded;
        if ((d > 6.5) && (y == 1 || y == 36)) state = chiseled;
        // Chronoglass windows between the ribs from y 12 to 25.
        if (y >= 12 && y <= 25 && angleDiff(a, 22.5 + Math.round((a - 22.5) / 45) * 45.0) <= 5) {
            state = glass;
        }
        // Front doorway on the +z side with a gilded lintel and chiseled jambs.
        if (z > 0 && Math.abs(x) <= 1 && y <= 4) state = air;
        if (z > 0 && Math.abs(x) <= 1 && y == 5) state = (d > 6.5) ? gilded : warded;
        if (z > 0 && Math.abs(x) == 2 && y <= 5 && d > 6.5) state = chiseled;
        // Sealed doors on all four sides from y 30 to 32.
        boolean door = (Math.abs(x) <= 1 || Math.abs(z) <= 1) && y >= 30 && y <= 32;
        // The doors are cut on both the x and z axes, through the full wall thickness.
        if (door) state = seal;
        // Lintels over those doors.
        if ((Math.abs(x) <= 1 || Math.abs(z) <= 1) && y == 33) state = (d > 6.5) ? gilded : warded;
        set(x, y, z, state);
    }

    /**
     * The balcony ring at y 29 around the tower: a brick deck with a cloud band, a slab rail with a
     * few lanterns, and a stepped underside.
     */
    private void balcony() {
        for (int x = -14; x <= 14; x++) {
            for (int z = -14; z <= 14; z++) {
                double d = dist(x, z);
                if (d <= 7.5) continue; // inside the tower
                if (d > 13.5) continue;
                // Balcony deck.
                set(x, 29, z, d > 12.5 ? bricks : (d <= 11.5 && d > 8.5) ? cloud : bricks);
                if (d > 12.5) {
                    // Posts sit at 22.5 + 30k, and every third post, one per 90 degrees, gets a
                    // lantern.
                    boolean post = hourMark(angle(x, z) - 22.5, 3.0);
                    set(x, 30, z, post && Math.round((angle(x, z) - 22.5) / 30) % 3 == 0 ? lantern : pearlSlab);
                }
                // Stepped underside.
                if (d <= 11.5) set(x, 28, z, bricks);
                // Each step shrinks the underside radius by about one block per level: 11.5, 10, 9
                // and 8.2.
                if (d <= 10.0) set(x, 27, z, bricks);
                if (d <= 9.0) set(x, 26, z, chiseled);
                if (d <= 8.2) set(x, 25, z, chiseled);
            }
        }
    }

    /**
     * The needle from y 38 to 63: a stone core in a brick skin with gilded bands and diagonal
     * lantern strips.
     */
    private void needle() {
        for (int y = 38; y <= 63; y++) {
            // The needle tapers from 6.5 to 5.5 and then stays at 4.5 up to y 63. Its outer
            // one-block skin carries the bands and strips.
            double r = y == 38 ? 6.5 : y == 39 ? 5.5 : 4.5;
            for (int x = -7; x <= 7; x++) {
                for (int z = -7; z <= 7; z++) {
                    double d = dist(x, z);
                    if (d > r) continue;
                    BlockState state;
                    if (d <= r - 1.0) state = stone;
                    else if (y == 44 || y == 51 || y == 58) state = gilded;
                    else if (y >= 40 && y <= 60 && y % 2 == 0
                            && angleDiff(angle(x, z), 45 + Math.round((angle(x, z) - 45) / 90) * 90.0) <= 8) {
                        state = lantern;
                    } else state = bricks;
                    set(x, y, z, state);
                }
            }
        }
    }

    /**
     * The stairs: four phase-stone spiral ramps between the tower and the balcony rim, one per
     * phase, rising 16 blocks per turn in half-block steps from y 30 to y 53.
     */
    private void stairs() {
        double bottom = STAIR_BOTTOM; // stair surface level where each arm starts
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                double d = dist(x, z);
                // The ramps fill the band from 8.5 to 11.5, outside the ribs and inside the
                // balcony rim.
                if (d <= 8.5 || d > 11.5) continue; // between the tower ribs and the balcony rim
                double a = angle(x, z);
                for (int arm = 0; arm < 4; arm++) {
                    double start = 90 + 90 * arm; // arm = wedge starting at 90, 180, 270, 0
                    // phi is the angle past this arm's start, normalised to [0, 360).
                    double phi = ((a - start) % 360 + 360) % 360;
                    for (int turn = 0; turn < 2; turn++) {
                        // Each arm covers two turns. A rise of 16 per turn with four arms a
                        // quarter turn apart puts a ramp every 4 blocks above any spot.
                        double s = phi + 360 * turn;
                        // 517.5 degrees is the end of the ramp: 30 + 16 × 517.5 / 360 = 53.
                        if (s > STAIR_MAX_ANGLE) continue; // the topmost step ends at y 53
                        double y = bottom + TURN_RISE * s / 360.0;
                        double sy = Math.floor(y * 2) / 2.0; // half-block steps
                        // Steps below 30.5 are skipped, so each arm starts one half step above the
                        // balcony deck at y 29.
                        if (sy < bottom + 0.5) continue;
                        boolean slab = sy != Math.floor(sy);
                        // A half step such as 31.5 becomes a slab at y 31. A whole step such as
                        // 32.0 becomes a full block at y 31, whose top is at 32.
                        int topBlock = slab ? (int) Math.floor(sy) : (int) sy - 1;
                        set(x, topBlock, z, phaseStone(ChronoPhase.byIndex(arm), slab));
                    }
                }
            }
        }
    }

    /**
     * The gallery ring at y 52 where the stairs end: a floor with gilded hour marks, a brick rim
     * with a slab rail and lanterns, open at the +x dock, and an hour dial.
     */
    private void gallery() {
        // The ring around the needle: floor, underside, rail, lamps.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                double d = dist(x, z);
                // This ring starts at 11.5, just outside the stair band, so the two never share a
                // cell.
                if (d <= 11.5 || d > 15.5) continue;
                double a = angle(x, z);
                set(x, 52, z, d > 14.5 ? bricks : (hourMark(a, 3.0) ? gilded : pearl));
                if (d <= 15 && d > 12) set(x, 51, z, bricks);
                if (d <= 14.5 && d > 12.5) set(x, 50, z, chiseled);
                // The rail gap at x ≥ 14 with |z| ≤ 1 matches the dock where the outer platform
                // path begins at local x 17.5.
                boolean dock = x >= 14 && Math.abs(z) <= 1;
                if (d > 14.5 && !dock) {
                    set(x, 53, z, angleDiff(a, 45 + Math.round((a - 45) / 90) * 90.0) <= 2.5
                            ? lantern : pearlSlab);
                }
            }
        }
        // An hour dial next to the dock.
        set(13, 53, 3, ChronoBlocks.HOUR_DIAL.get().defaultBlockState());
    }

    /**
     * The crown at y 64: a round deck with a slab rail open at the +x dock, a sealed chamber holding
     * the sky cache, four phase-stone arms, a mast with a lantern ball, and gilded rings around it.
     */
    private void crown() {
        for (int x = -11; x <= 11; x++) {
            for (int z = -11; z <= 11; z++) {
                double d = dist(x, z);
                // The crown deck runs after the needle, so the underside at y 61 to 63 replaces
                // the needle's top.
                if (d > 10.5) continue;
                double a = angle(x, z);
                BlockState state;
                if (Math.abs(x) <= 3 && Math.abs(z) <= 3) state = warded;
                else if (d > 9.5) state = bricks;
                else if (d > 7.5) {
                    state = hourMark(a, 5.0) ? gilded : chiseled;
                } else if (d > 6.5) state = chiseled;
                else state = pearl;
                set(x, 64, z, state);
                if (d <= 9.5) set(x, 63, z, bricks);
                if (d <= 8.0) set(x, 62, z, bricks);
                if (d <= 6.5) set(x, 61, z, chiseled);
                // The crown rail is open at x ≥ 9 with |z| ≤ 1, where the outer platform path ends
                // at local x 12.5.
                boolean dock = x >= 9 && Math.abs(z) <= 1;
                if (d > 9.5 && !dock) {
                    set(x, 65, z, angleDiff(a, 45 + Math.round((a - 45) / 90) * 90.0) <= 3
                            ? lantern : pearlSlab);
                }
            }
        }
        // The sealed cache chamber.
        for (int y = 65; y <= 70; y++) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    boolean edge = Math.max(Math.abs(x), Math.abs(z)) == 3;
                    if (y == 70) {
                        set(x, y, z, edge ? gilded : warded);
                    } else if (edge) {
                        // The entrances are three wide on each side and three high, y 65 to 67,
                        // which is the gnomon's second gate box.
                        boolean entrance = (Math.abs(x) <= 1 || Math.abs(z) <= 1) && y <= 67;
                        set(x, y, z, entrance ? seal : warded);
                    } else set(x, y, z, air);
                }
            }
        }
        set(0, 70, 0, warded);
        set(0, 65, 0, ModBlocks.SKY_CACHE.get().defaultBlockState());
        // The sky cache must be set after the chamber loop, since that loop fills (0, 65, 0) with
        // air.
        caches.add(at(0, 65, 0));
        for (int[] p : new int[][]{{2, 2}, {-2, 2}, {2, -2}, {-2, -2}}) set(p[0], 68, p[1], lantern);

        // Four phase-stone arms on the chamber roof, one per phase.
        int[][] dirs = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
        for (int p = 0; p < 4; p++) {
            for (int r = 1; r <= 9; r++) {
                set(dirs[p][0] * r, 71, dirs[p][1] * r, phaseStone(ChronoPhase.byIndex(p), false));
            }
        }
        set(0, 71, 0, gilded);

        // The mast.
        for (int y = 72; y <= 80; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    set(x, y, z, y % 3 == 0 ? gilded : chiseled);
                }
            }
        }
        for (int y = 81; y <= 84; y++) set(0, y, 0, gilded);

        // A ball of lanterns on top of the mast.
        for (int x = -2; x <= 2; x++) {
            for (int y = 84; y <= 88; y++) {
                for (int z = -2; z <= 2; z++) {
                    // A sphere of radius 1.8 centred on y 86, sitting on the gilded mast top at y
                    // 84.
                    if (Math.sqrt(x * x + (y - 86) * (y - 86) + z * z) <= 1.8) set(x, y, z, lantern);
                }
            }
        }
        set(0, 89, 0, gilded);
        set(0, 90, 0, gilded);

        // Gilded rings around the mast: two upright ones and a flat one at y 78.
        for (int step = 0; step < 360; step += 2) {
            double a = Math.toRadians(step);
            double rr = 7;
            int u = (int) Math.round(rr * Math.cos(a));
            int y = (int) Math.round(78 + rr * Math.sin(a));
            // The upright rings are clipped to 71 < y < 84, which spares the arms at y 71 and the
            // lantern ball. The flat ring at y 78 is not clipped.
            if (y > 71 && y < 84) { set(u, y, 0, gilded); set(0, y, u, gilded); }
            set((int) Math.round(rr * Math.cos(a)), 78, (int) Math.round(rr * Math.sin(a)), gilded);
        }
    }

    /**
     * Four floating rock islands on the diagonals, each four blocks higher than the last, carrying
     * a phase-stone pillar with a lantern and slab steps around it.
     */
    private void hourStones() {
        for (int k = 0; k < 4; k++) {
            double a = Math.toRadians(45 + 90 * k);
            // Radius 21 rounds to centres (±15, ±15). Island radius is at most about 5.3, so
            // islands stay inside RADIUS 26.
            int cx = (int) Math.round(21 * Math.cos(a));
            int cz = (int) Math.round(21 * Math.sin(a));
            // The islands float at y 36, 40, 44 and 48, one per phase.
            int cy = 36 + 4 * k;
            for (int x = -6; x <= 6; x++) {
                for (int z = -6; z <= 6; z++) {
                    double d = dist(x, z);
                    double r = 4.6 + (noise(angle(x, z) / 40, k * 3.0, 11) - 0.5) * 1.4;
                    if (d > r) continue;
                    // Noisy rock body under a brick and stone cap, dropping one block at the rim,
                    // with a chance of a crystal at the bottom.
                    int top = d <= r - 1.6 ? 0 : -1;
                    // Depth is about 12 or 13 at the centre and near 1 at the edge, giving a
                    // hanging bulb.
                    int depth = (int) Math.round(1 + Math.pow((r - d) / r, 0.7) * 11 + hash(x, k, z) * 1.5);
                    for (int y = -depth; y <= top; y++) {
                        BlockState state = y == top ? (d <= 2.2 ? bricks : stone) : rock(cx + x, cy + y, cz + z);
                        if (y == -depth && depth > 2 && hash(x, y, z + k) < 0.2) {
                            state = ModBlocks.MISTGLOW_CRYSTAL.get().defaultBlockState();
                        }
                        set(cx + x, cy + y, cz + z, state);
                    }
                }
            }
            // The phase pillar in the centre.
            ChronoPhase phase = ChronoPhase.byIndex(k);
            for (int y = 1; y <= 3; y++) set(cx, cy + y, cz, phaseStone(phase, false));
            set(cx, cy + 4, cz, gilded);
            set(cx, cy + 5, cz, lantern);
            for (int[] p : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                set(cx + p[0], cy + 1, cz + p[1], phaseStone(phase, true));
            }
        }
    }

    private void buildPlatforms() {
        // The lift up the tower, and the one from the gallery dock up and over to the crown dock.
        platforms.add(new PlatformPath(List.of(at(0.5, 1, 0.5), at(0.5, 29.5, 0.5)),
                0.12, 80, (int) (hash(1, 2, 3) * 400)));
        platforms.add(new PlatformPath(List.of(at(17.5, 52.5, 0.5), at(17.5, 64.5, 0.5), at(12.5, 64.5, 0.5)),
                0.10, 80, (int) (hash(4, 5, 6) * 400)));

        // Chrono current along the outer lift's path.
        for (int x = 16; x <= 18; x++) {
            for (int z = -1; z <= 1; z++) {
                for (int y = 53; y <= 53 + 13; y++) set(x, y, z, current);
            }
        }
        for (int x = 11; x <= 15; x++) {
            for (int z = -1; z <= 1; z++) {
                set(x, 65, z, current);
                set(x, 65 + 1, z, current);
            }
        }
    }

    /**
     * World positions of all planned blocks whose state matches the predicate.
     */
    public List<BlockPos> find(Predicate<BlockState> predicate) {
        List<BlockPos> found = new ArrayList<>();
        // Results follow the map's iteration order, and converting from the long key gives world
        // positions.
        for (var entry : blocks.long2ObjectEntrySet()) {
            if (predicate.test(entry.getValue())) {
                found.add(BlockPos.of(entry.getLongKey()));
            }
        }
        return found;
    }
}
