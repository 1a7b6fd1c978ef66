package net.eltarix.upfall.content.grotto;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Pure-geometry description of the grotto: a crystal cavity inside a cloud
 * egg. {@link #f} is the single scalar field (&lt;1 = inside the egg);
 * {@link #shellAt} reads it against noise so the egg's surface is organic.
 * Everything is a function of (seed, position).
 */
public final class GrottoLayout {

    public static final int CENTER_Y = 29;
    /** Horizontal radius of the egg. */
    public static final int RADIUS = 26;
    private static final int TOP = 15;
    private static final int BOTTOM = 34;
    private static final double INNER = 0.68;
    private static final double MID = 0.77;
    private static final double OUTER = 0.86;
    private static final double SHAFT = 3.5;
    /** Radius of the druse lining around the shaft. */
    private static final double SHAFT_LINING = 4.7;
    private static final int NECK_BOTTOM = 35;
    private static final int MIST_ABOVE_TOP = 8;
    private static final double REACH = 1.4;
    /** Base thickness of the cloud shell past the egg's surface. */
    private static final double SHELL = 0.07;
    private static final double SHELL_PUFF = 0.08;
    /** Width of the mist band outside the dense shell. */
    private static final double SHELL_MIST = 0.05;
    private static final int SHELL_TOP = 46;

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState ROCK = GrottoBlocks.LUMEN_ROCK.get().defaultBlockState();
    private static final BlockState MOONSHELL = GrottoBlocks.MOONSHELL.get().defaultBlockState();
    private static final BlockState DRUSE = GrottoBlocks.LUMEN_DRUSE.get().defaultBlockState();
    private static final BlockState MOSS = GrottoBlocks.LUMEN_MOSS.get().defaultBlockState();
    private static final BlockState POOL = GrottoBlocks.PRISM_POOL.get().defaultBlockState();
    private static final BlockState SPROUTS = GrottoBlocks.LUMEN_SPROUTS.get().defaultBlockState();
    private static final BlockState VENT = ModBlocks.UPDRAFT_VENT.get().defaultBlockState();
    private static final BlockState MIST = ModBlocks.UPDRAFT_MIST.get().defaultBlockState();
    private static final BlockState CACHE = ModBlocks.SKY_CACHE.get().defaultBlockState();
    /** Dense cloud forming the egg's shell. */
    private static final BlockState CLOUD = ModBlocks.DENSE_CLOUD.get().defaultBlockState();
    /** Thin mist at the outer edge of the shell, see {@link #shellAt}. */
    private static final BlockState CLOUD_MIST = ModBlocks.MIST.get().defaultBlockState();

    private final long seed;
    private final int cx;
    private final int cz;
    private final int topY;
    private final int floorCenter;
    private final double stairAngle;

    private record Spire(int x, int z, int baseY, int dir, int length, double radius,
                         BlockState block, BlockState tip) {
        /** Tapered shaft, then a single-block cluster tip at the far end. */
        BlockState at(int px, int py, int pz) {
            // Distance from the base along the spire's direction; multiplying by dir makes it
            // non-negative for both stalagmites (dir 1) and stalactites (dir -1).
            int along = (py - baseY) * dir;
            if (along < 0 || along > length) return null;
            int dx = px - x;
            int dz = pz - z;
            // The tip occupies only the single column at the spire's axis on its last block, so a
            // cluster block is never placed beside the shaft.
            if (along == length) return dx == 0 && dz == 0 ? tip : null;
            // The taper reaches zero at the tip, and the +0.4 keeps at least the centre column
            // solid until then. For example, radius 1.5, length 8, along 4 gives about
            // 1.5*0.54+0.4 = 1.2.
            double r = radius * Math.pow(1.0 - along / (double) length, 0.9) + 0.4;
            return dx * dx + dz * dz <= r * r ? block : null;
        }
    }

    private final List<Spire> spires = new ArrayList<>();
    private final List<BlockPos> caches = new ArrayList<>();
    private final int minY;
    private final int maxY;

    public GrottoLayout(long seed, int cx, int cz, int topY) {
        this.seed = seed;
        this.cx = cx;
        this.cz = cz;
        this.topY = topY;
        this.floorCenter = floorAt(cx, cz);
        // The stair angle comes from the seeded hash rather than from random, so it does not shift
        // the order of the random draws that follow.
        this.stairAngle = hash(91, 0, 0, 0) * Math.PI * 2;

        // Every later placement draws from this single stream in a fixed order. Reordering or
        // adding draws changes the whole layout for the same seed.
        RandomSource random = RandomSource.create(seed ^ 0x5DEECE66DL);
        double heartAngle = random.nextDouble() * Math.PI * 2;
        double heartDistance = 9.0 + random.nextDouble() * 3.0;
        int hx = cx + (int) Math.round(Math.cos(heartAngle) * heartDistance);
        int hz = cz + (int) Math.round(Math.sin(heartAngle) * heartDistance);
        addHeart(random, hx, hz);

        // Two sky caches, flanking the heart inside the bowl.
        for (int side : new int[]{-1, 1}) {
            double angle = heartAngle + side * 0.62;
            int px = cx + (int) Math.round(Math.cos(angle) * 12.5);
            int pz = cz + (int) Math.round(Math.sin(angle) * 12.5);
            // The caches are placed before the spires so that nearCache can keep stalagmites away
            // from them.
            caches.add(new BlockPos(px, floorAt(px, pz) + 1, pz));
        }

        // Stalagmites across the cavity floor, away from the heart and the
        // caches, then stalactites from the ceiling.
        for (int i = 0; i < 30; i++) {
            int[] p = cavityPoint(random);
            if (tooClose(p[0], p[1], hx, hz, 7) || nearCache(p[0], p[1], 3)) continue;
            int fy = floorAt(p[0], p[1]);
            // This skips floor points whose space just above is near the cavity wall, so a
            // stalagmite does not start inside the walls.
            if (f(p[0], fy + 2, p[1]) > INNER - 0.05) continue;
            addSpire(p[0], p[1], fy, 1, 2 + random.nextInt(6),
                    0.6 + random.nextDouble() * 0.6, random.nextBoolean());
        }
        for (int i = 0; i < 28; i++) {
            int[] p = cavityPoint(random);
            int ceiling = ceilingAt(p[0], p[1]);
            if (ceiling < 0) continue;
            addSpire(p[0], p[1], ceiling, -1, 3 + random.nextInt(7),
                    0.5 + random.nextDouble() * 0.5, random.nextBoolean());
        }
        // Three shards rising around the shaft just below the top.
        for (int i = 0; i < 3; i++) {
            // Adding i * 2.09 (about 2π/3) spreads the three shards around the shaft, while the
            // random offset of up to 2 radians varies their spacing.
            double angle = random.nextDouble() * 2.0 + i * 2.09;
            addSpire(cx + (int) Math.round(Math.cos(angle) * 5.4),
                    cz + (int) Math.round(Math.sin(angle) * 5.4),
                    topY - 3, 1, 7 + random.nextInt(5), 1.5, true);
        }

        // A large spire hanging from the bottom of the egg below the centre.
        int tipY = tipY();
        addSpire(cx, cz, tipY, -1, 8, 1.7, true);

        // minY has to cover both the hanging spire's lowest block (tipY - 8) and the deepest the
        // egg can reach, or stateAt would cut them off.
        this.minY = Math.min(tipY - 9, 11 - BOTTOM);
        // This matches the mist column and crown, which extend MIST_ABOVE_TOP blocks above topY,
        // plus a margin.
        this.maxY = topY + MIST_ABOVE_TOP + 2;
    }

    public BoundingBox bounds() {
        // REACH leaves room for the shell beyond RADIUS, because the field can exceed 1 some way
        // past the nominal radius. The +2 here is one block wider than the +1 check in stateAt.
        int reach = (int) Math.ceil(RADIUS * REACH) + 2;
        return new BoundingBox(cx - reach, minY, cz - reach, cx + reach, maxY, cz + reach);
    }

    public List<BlockPos> caches() {
        return caches;
    }

    /** The vent sits on the floor at the foot of the central shaft. */
    public BlockPos vent() {
        return new BlockPos(cx, floorCenter + 1, cz);
    }

    public int topY() {
        return topY;
    }

    // ----- The scalar field: <1 inside the egg (shells grow off this). -----

    double f(int x, int y, int z) {
        double dx = x - cx;
        double dy = y - CENTER_Y;
        double dz = z - cz;
        double h = (dx * dx + dz * dz) / (double) (RADIUS * RADIUS);
        // Above the centre the height is scaled linearly by TOP. Below it, raising the ratio to
        // the power 0.8 keeps the lower half fuller before it narrows toward the bottom at BOTTOM.
        double v = dy >= 0 ? dy / (double) TOP : Math.pow(-dy / (double) BOTTOM, 0.8);
        double wobble = (noise3(x * 0.09, y * 0.09, z * 0.09, 1) - 0.5) * 0.17
                + (noise3(x * 0.23, y * 0.23, z * 0.23, 2) - 0.5) * 0.08;
        // Dividing by 1 + wobble pushes the surface out where the noise is high and pulls it in
        // where it is low. The wobble stays within about ±0.125, so the egg never swells or
        // shrinks by more than that fraction.
        return Math.sqrt(h + v * v) / (1.0 + wobble);
    }

    int floorAt(int x, int z) {
        // The floor height is 24 plus noise scaled by 3.2, giving 24 ± 2 (roughly 22 to 26).
        return 24 + (int) Math.round((noise2(x * 0.07, z * 0.07, 3) - 0.5) * 3.2);
    }

    private int ceilingAt(int x, int z) {
        // This scans down from the top of the egg and stops three blocks above the floor. It
        // returns the block just above the first cavity cell, which is the rock a stalactite hangs
        // from, and returns -1 when no cavity lies above the floor.
        for (int y = CENTER_Y + TOP; y > floorAt(x, z) + 3; y--) {
            if (f(x, y, z) <= INNER) return y + 1;
        }
        return -1;
    }

    /** Lowest point inside the egg straight below the centre. */
    private int tipY() {
        // This starts eight blocks below the nominal bottom because the wobble can push the
        // field's surface lower than CENTER_Y - BOTTOM.
        for (int y = CENTER_Y - BOTTOM - 8; y < CENTER_Y; y++) {
            if (f(cx, y, cz) < 1.0) return y;
        }
        return CENTER_Y - BOTTOM;
    }

    private int[] cavityPoint(RandomSource random) {
        double angle = random.nextDouble() * Math.PI * 2;
        // Taking the square root of the uniform value spreads points evenly by area across the
        // ring from radius 6 to 17, so they do not crowd the inner edge.
        double radius = 6.0 + Math.sqrt(random.nextDouble()) * 11.0;
        return new int[]{cx + (int) Math.round(Math.cos(angle) * radius),
                cz + (int) Math.round(Math.sin(angle) * radius)};
    }

    private static boolean tooClose(int x, int z, int ox, int oz, int distance) {
        return (x - ox) * (x - ox) + (z - oz) * (z - oz) < distance * distance;
    }

    private boolean nearCache(int x, int z, int distance) {
        for (BlockPos cache : caches) {
            if (tooClose(x, z, cache.getX(), cache.getZ(), distance)) return true;
        }
        return false;
    }

    private void addHeart(RandomSource random, int hx, int hz) {
        // The heart: a tall crystal tree with a few shorter shoots beside it.
        int base = floorAt(hx, hz);
        addSpire(hx, hz, base, 1, 9 + random.nextInt(4), 2.1, true);
        for (int i = 0; i < 5; i++) {
            // The step of 1.256 (about 2π/5) spaces the five shoots around the heart.
            double angle = i * 1.256 + random.nextDouble() * 0.5;
            double distance = 3.3 + random.nextDouble() * 1.5;
            int sx = hx + (int) Math.round(Math.cos(angle) * distance);
            int sz = hz + (int) Math.round(Math.sin(angle) * distance);
            addSpire(sx, sz, floorAt(sx, sz), 1, 3 + random.nextInt(5),
                    0.7 + random.nextDouble() * 0.4, false);
        }
    }

    private void addSpire(int x, int z, int baseY, int dir, int length, double radius, boolean bigTip) {
        // The colour is sampled at the spire's midpoint, so the shaft and its tip share one
        // crystal set.
        GrottoBlocks.CrystalSet set = crystalSet(x, baseY + dir * length / 2, z);
        Direction facing = dir > 0 ? Direction.UP : Direction.DOWN;
        BlockState tip = (bigTip ? set.cluster() : set.large()).get()
                .defaultBlockState()
                .setValue(AmethystClusterBlock.FACING, facing);
        spires.add(new Spire(x, z, baseY, dir, length, radius,
                set.block().get().defaultBlockState(), tip));
    }

    /** Crystal colour by region, from low-frequency noise. */
    private GrottoBlocks.CrystalSet crystalSet(int x, int y, int z) {
        double n = noise3(x * 0.05, y * 0.05, z * 0.05, 7);
        return n < 0.49 ? GrottoBlocks.AZURE : n < 0.57 ? GrottoBlocks.ROSE : GrottoBlocks.VERDANT;
    }

    // ----- Block query. -----

    public BlockState stateAt(int x, int y, int z) {
        if (y < minY || y > maxY) return null;
        int dx = x - cx;
        int dz = z - cz;
        int reach = (int) Math.ceil(RADIUS * REACH) + 1;
        if (Math.abs(dx) > reach || Math.abs(dz) > reach) return null;

        // Spires are checked first, so they override the caches, the vent, the stairs and every
        // terrain band. Among overlapping spires, the one added earliest wins.
        for (Spire spire : spires) {
            BlockState state = spire.at(x, y, z);
            if (state != null) return state;
        }
        for (BlockPos cache : caches) {
            if (cache.getX() == x && cache.getY() == y && cache.getZ() == z) return CACHE;
        }

        // Casting to double before squaring guards against int overflow on large offsets.
        double r = Math.sqrt((double) dx * dx + (double) dz * dz);
        if (dx == 0 && dz == 0) {
            if (y == floorCenter + 1) return VENT;
            if (y > floorCenter + 1 && y <= topY + MIST_ABOVE_TOP) return MIST;
        }

        if (r <= 4.1) {
            BlockState step = stairAt(x, y, z);
            if (step != null) return step;
        }

        BlockState base = baseAt(x, y, z, r);
        if (base != null) {
            // Open air away from the shaft may get decorated.
            if (base.isAir() && r > 4.9) return decorate(x, y, z, base);
            return base;
        }
        return shellAt(x, y, z);
    }

    /** The spiral stair winding up the well, one step per block of height. */
    private BlockState stairAt(int x, int y, int z) {
        int n = y - (floorCenter + 1);
        if (n < 0 || y > topY - 2) return null;
        // Each step rotates 30° (π/6), so a full turn takes 12 blocks of height.
        double angle = stairAngle + n * (Math.PI / 6.0);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // Two radii give each step a two-block-wide tread. A matching block takes precedence over
        // the shaft air.
        for (double radius : new double[]{3.2, 2.3}) {
            if (cx + (int) Math.round(cos * radius) == x
                    && cz + (int) Math.round(sin * radius) == z) {
                // Every fourth step is druse, so each 12-block turn shows three druse steps.
                return n % 4 == 3 ? DRUSE : MOONSHELL;
            }
        }
        return null;
    }

    /** Material inside the egg: the neck around the shaft, air above the
     *  floor, the floor surface and rock below it, and banded walls toward
     *  the surface. Air above the floor is decorated by {@link #decorate}.
     *  Returns null outside the egg. */
    private BlockState baseAt(int x, int y, int z, double r) {
        // The neck is tested before the field so the shaft stays open through the egg's upper wall
        // and up into the crown.
        if (y >= NECK_BOTTOM && y <= topY + MIST_ABOVE_TOP && r <= 8.5) {
            BlockState neck = neckAt(x, y, z, r);
            if (neck != null) return neck;
        }
        double f = f(x, y, z);
        if (f >= 1.0) return null;

        int floor = floorAt(x, z);
        if (f <= INNER) {
            if (y > floor) return AIR;
            if (y == floor) return floorSurface(x, z);
            // This lines the block under each pool with druse.
            if (y == floor - 1 && isPool(x, z)) return DRUSE;
            // Scattered crystal blocks in the rock below the floor.
            return hash(11, x, y, z) < 0.035
                    ? crystalSet(x, y, z).block().get().defaultBlockState()
                    : ROCK;
        }
        if (f > OUTER) {
            return hash(12, x, y, z) < 0.05
                    ? crystalSet(x, y, z).block().get().defaultBlockState()
                    : ROCK;
        }
        // Moonshell band between the inner druse and the outer rock.
        if (f > MID) return hash(13, x, y, z) < 0.08 ? DRUSE : MOONSHELL;
        return DRUSE;
    }

    private BlockState floorSurface(int x, int z) {
        if (isPool(x, z)) return POOL;
        double patch = noise2(x * 0.16, z * 0.16, 5);
        if (patch > 0.68) return MOONSHELL;
        if (patch < 0.2) return DRUSE;
        return MOSS;
    }

    /** Pools on the floor, away from the vent, the caches and the standing spires. */
    private boolean isPool(int x, int z) {
        if (tooClose(x, z, cx, cz, 7)) return false;
        if (noise2(x * 0.09, z * 0.09, 4) < 0.6) return false;
        for (BlockPos cache : caches) {
            if (tooClose(x, z, cache.getX(), cache.getZ(), 4)) return false;
        }
        for (Spire spire : spires) {
            if (spire.dir > 0 && tooClose(x, z, spire.x, spire.z, 3)) return false;
        }
        // This rejects cells near the wall, so pools never sit against the cavity edge.
        return f(x, floorAt(x, z) + 1, z) <= INNER - 0.06;
    }

    /** The shaft wall up to the top, and a jagged crystal crown above it. */
    private BlockState neckAt(int x, int y, int z, double r) {
        if (y >= topY) {
            int top = topY + crownHeight(x, z);
            // Above the top, the shaft stays air for only four blocks. Past that it returns null
            // and the mist column from stateAt takes over.
            if (r <= SHAFT) return y <= topY + 4 ? AIR : null;
            if (r > 6.4 || y >= top) return null;
            return crystalSet(x, topY, z).block().get().defaultBlockState();
        }
        // Below the top: the open shaft and its lining.
        if (r <= SHAFT) return AIR;
        if (r <= SHAFT_LINING) return DRUSE;
        // Past the lining, a noisy band of moonshell and rock.
        double outer = 6.0 + (noise3(x * 0.2, y * 0.2, z * 0.2, 6) - 0.5) * 2.0;
        if (r > outer) return null;
        return r < 5.6 ? MOONSHELL : ROCK;
    }

    /** Jagged rim height per angular bucket. */
    private int crownHeight(int x, int z) {
        // atan2 plus π spans 0 to 2π. Multiplying by 3 gives about 19 buckets, each roughly 19°
        // wide.
        int bucket = (int) Math.floor((Math.atan2(z - cz, x - cx) + Math.PI) * 3.0);
        // The rim rises 1 to 3 blocks above topY, since hash < 1 makes the cast at most 3.
        return 1 + (int) (hash(21, bucket, 0, 0) * 3.5);
    }

    /** Occasionally turns air into a crystal cluster or sprouts, only where a
     *  solid neighbour supports it. */
    private BlockState decorate(int x, int y, int z, BlockState air) {
        double roll = hash(31, x, y, z);
        // Only about 9% of open cells are candidates. Within those, rolls below 0.03 on moss
        // become sprouts, rolls below 0.05 become clusters, and the rest stay air.
        if (roll > 0.09) return air;
        BlockPos pos = new BlockPos(x, y, z);
        // A hashed start direction means clusters do not all prefer the same face.
        int offset = (int) (hash(32, x, y, z) * 6.0);
        for (int i = 0; i < 6; i++) {
            Direction toSupport = Direction.values()[(i + offset) % 6];
            if (!solidBase(pos.relative(toSupport))) continue;
            if (toSupport == Direction.DOWN && roll < 0.03
                    && baseIs(pos.below(), MOSS)) {
                return SPROUTS;
            }
            // The first solid neighbour decides. A roll that is too high leaves air instead of
            // trying the other faces.
            return roll < 0.05
                    ? cluster(x, y, z, toSupport.getOpposite())
                    : air;
        }
        return air;
    }

    /** The egg's shell: dense cloud just outside the field's surface, its
     *  thickness varied by noise, then a thin band of mist. */
    private BlockState shellAt(int x, int y, int z) {
        if (y > SHELL_TOP) return null;
        double f = f(x, y, z);
        if (f < 1.0) return null;
        // Noise in [0,1) thickens the cloud from 1.07 up to 1.15 of the field.
        double cloud = 1.0 + SHELL + noise3(x * 0.11, y * 0.11, z * 0.11, 8) * SHELL_PUFF;
        if (f <= cloud) return CLOUD;
        return f <= cloud + SHELL_MIST ? CLOUD_MIST : null;
    }

    private BlockState cluster(int x, int y, int z, Direction facing) {
        GrottoBlocks.CrystalSet set = crystalSet(x, y, z);
        double size = hash(33, x, y, z);
        var block = size < 0.4 ? set.small()
                : size < 0.7 ? set.medium()
                : size < 0.92 ? set.large() : set.cluster();
        return block.get().defaultBlockState()
                .setValue(AmethystClusterBlock.FACING, facing);
    }

    // ----- Support checks and noise. -----

    private boolean solidBase(BlockPos pos) {
        double dx = pos.getX() - cx;
        double dz = pos.getZ() - cz;
        BlockState state = baseAt(pos.getX(), pos.getY(), pos.getZ(),
                Math.sqrt(dx * dx + dz * dz));
        // This uses baseAt rather than stateAt, so spires, caches and the shell never count as
        // support. That keeps these checks from recursing back into decoration.
        return state != null && !state.isAir() && !state.is(POOL.getBlock());
    }

    private boolean baseIs(BlockPos pos, BlockState expected) {
        double dx = pos.getX() - cx;
        double dz = pos.getZ() - cz;
        return baseAt(pos.getX(), pos.getY(), pos.getZ(),
                Math.sqrt(dx * dx + dz * dz)) == expected;
    }

    private static long mix(long h) {
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 33;
        h *= 0xc4ceb9fe1a85ec53L;
        h ^= h >>> 33;
        return h;
    }

    private double hash(int salt, int x, int y, int z) {
        // Each coordinate is mixed in separately, so permuting x, y and z gives different values.
        long h = mix(seed + salt * 0x9E3779B97F4A7C15L);
        h = mix(h ^ x * 7146057691288625177L);
        h = mix(h ^ y * -8306560040656073257L);
        h = mix(h ^ z * 0xD1B54A32D192ED03L);
        // The top 53 bits are scaled by 2^-53, giving a uniform double in [0,1).
        return (h >>> 11) * 0x1.0p-53;
    }

    private double noise3(double x, double y, double z, int salt) {
        int x0 = Mth.floor(x);
        int y0 = Mth.floor(y);
        int z0 = Mth.floor(z);
        double fx = smooth(x - x0);
        double fy = smooth(y - y0);
        double fz = smooth(z - z0);
        double c00 = Mth.lerp(fx, hash(salt, x0, y0, z0), hash(salt, x0 + 1, y0, z0));
        double c10 = Mth.lerp(fx, hash(salt, x0, y0 + 1, z0), hash(salt, x0 + 1, y0 + 1, z0));
        double c01 = Mth.lerp(fx, hash(salt, x0, y0, z0 + 1), hash(salt, x0 + 1, y0, z0 + 1));
        double c11 = Mth.lerp(fx, hash(salt, x0, y0 + 1, z0 + 1), hash(salt, x0 + 1, y0 + 1, z0 + 1));
        return Mth.lerp(fz, Mth.lerp(fy, c00, c10), Mth.lerp(fy, c01, c11));
    }

    private double noise2(double x, double z, int salt) {
        int x0 = Mth.floor(x);
        int z0 = Mth.floor(z);
        double fx = smooth(x - x0);
        double fz = smooth(z - z0);
        return Mth.lerp(fz,
                Mth.lerp(fx, hash(salt, x0, 0, z0), hash(salt, x0 + 1, 0, z0)),
                Mth.lerp(fx, hash(salt, x0, 0, z0 + 1), hash(salt, x0 + 1, 0, z0 + 1)));
    }

    private static double smooth(double t) {
        // The smoothstep curve makes the interpolation weight's slope zero at the lattice points,
        // which hides the grid seams.
        return t * t * (3.0 - 2.0 * t);
    }
}
