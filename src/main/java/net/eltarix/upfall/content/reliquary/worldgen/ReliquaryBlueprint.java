package net.eltarix.upfall.content.reliquary.worldgen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlockEntity;
import net.eltarix.upfall.content.hamlet.block.RopeBlock;
import net.eltarix.upfall.content.hamlet.block.ZiplineAnchorBlock;
import net.eltarix.upfall.content.mobs.MobEntities;
import net.eltarix.upfall.content.reliquary.ReliquaryBlocks;
import net.eltarix.upfall.content.reliquary.ReliquaryStructures;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.Nullable;

/**
 * The blocks and block-entity setups for one piece of a reliquary, gathered
 * in world coordinates from the layout plan and written to the level one
 * chunk at a time.
 */
public final class ReliquaryBlueprint {

    /** A sky cache and its loot table. */
    private record Cache(BlockPos pos, ResourceKey<LootTable> lootTable) {}

    /** A spawner request: which mob, on a block entity set up at place time. */
    private record Spawner(BlockPos pos, Supplier<? extends EntityType<?>> type) {}

    /** A zipline anchor and the position it links to. */
    private record Tether(BlockPos anchor, BlockPos other) {}

    /** The updraft column of the approach, run down to the ground at place time. */
    private record Column(int x, int z, int top) {}

    private static final double SQRT2 = ReliquaryLayout.SQRT2;

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    private final long seed;
    private final BlockPos origin;
    /**
     * Insertion-ordered, so iteration and the per-chunk index follow build order; keys are unique,
     * so each position holds one final state.
     */
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final List<Cache> caches = new ArrayList<>();
    private final List<Spawner> spawners = new ArrayList<>();
    private final List<Tether> tethers = new ArrayList<>();
    private Column column;
    /**
     * Built lazily by index() from the keys of blocks; adding blocks after the first place call
     * would leave it stale.
     */
    private Map<Long, List<BlockPos>> byChunk;

    private ReliquaryBlueprint(long seed, BlockPos origin) {
        this.seed = seed;
        this.origin = origin;
    }

    /** One cube of the plan: frame, deck, interior, protrusions and lanterns. */
    public static ReliquaryBlueprint cube(ReliquaryLayout.Plan plan, int index, long seed) {
        var bp = new ReliquaryBlueprint(seed, plan.origin());
        bp.buildCube(plan, index, RandomSource.create(seed));
        return bp;
    }

    /** One link: its stepping stones, updraft column and zipline posts. */
    public static ReliquaryBlueprint link(ReliquaryLayout.Plan plan, int index, long seed) {
        var bp = new ReliquaryBlueprint(seed, plan.origin());
        bp.buildLink(plan.links().get(index));
        return bp;
    }

    /** One debris group: loose beams, never cut by corridors. */
    public static ReliquaryBlueprint debris(ReliquaryLayout.Plan plan, int index, long seed) {
        var bp = new ReliquaryBlueprint(seed, plan.origin());
        for (var beam : plan.debris().get(index)) {
            bp.beam(beam, List.of());
        }
        return bp;
    }

    /** A cluster of floating fragments. */
    public static ReliquaryBlueprint fragments(ReliquaryLayout.Plan plan, int index, long seed) {
        var bp = new ReliquaryBlueprint(seed, plan.origin());
        bp.buildFragments(plan, plan.fragments().get(index));
        return bp;
    }

    /** The approach: ledge, hanging rope and updraft column; empty when the plan has none. */
    public static ReliquaryBlueprint approach(ReliquaryLayout.Plan plan, long seed) {
        var bp = new ReliquaryBlueprint(seed, plan.origin());
        if (plan.approach() != null) bp.buildApproach(plan.approach());
        return bp;
    }

    /** A stepping-stone trail. */
    public static ReliquaryBlueprint trail(ReliquaryLayout.Plan plan, int index, long seed) {
        var bp = new ReliquaryBlueprint(seed, plan.origin());
        for (var stone : plan.trails().get(index).stones()) bp.stone(stone);
        return bp;
    }

    public Map<BlockPos, BlockState> blocks() { return blocks; }

    public int cacheCount() { return caches.size(); }

    public boolean hasCache(ResourceKey<LootTable> lootTable) {
        return caches.stream().anyMatch(cache -> cache.lootTable() == lootTable);
    }

    public int spawnerCount() { return spawners.size(); }

    public int tetherCount() { return tethers.size(); }

    // -- accounting ---------------------------------------------------------

    private void set(int x, int y, int z, BlockState state) {
        // Only cells within 112 blocks of the plan origin and with y from -63 up to 319 are
        // recorded; anything outside is dropped silently, so builders may overshoot freely.
        if (!ReliquaryLayout.withinReach(origin, x, z, ReliquaryLayout.MAX_REACH) || y < -63 || y >= 320) return;
        // A later write to the same position replaces the earlier one, so interiors and
        // protrusions built after the frame and deck win where they overlap.
        blocks.put(new BlockPos(x, y, z), state);
    }

    private void set(BlockPos pos, BlockState state) {
        set(pos.getX(), pos.getY(), pos.getZ(), state);
    }

    /** What this blueprint has planted at a spot, or null. */
    @Nullable
    private BlockState get(int x, int y, int z) {
        return blocks.get(new BlockPos(x, y, z));
    }

    /** Deterministic hash noise in [0,1). */
    private double noise(int x, int y, int z) {
        // Mixes the cell hash with the blueprint seed so the same coordinates give different noise
        // in differently seeded blueprints, but the same noise every time for one seed.
        long h = Mth.getSeed(x, y, z) ^ (seed * -7046029254386353131L);
        h = (h ^ (h >>> 31)) * -4658895280553007687L;
        h ^= h >>> 29;
        // The top 53 bits scaled by 2^-53 give a double in [0,1), never reaching 1.0.
        return (h >>> 11) * 0x1.0p-53;
    }

    private static BlockState beamState(Direction.Axis axis) {
        return ReliquaryBlocks.LATTICE_BEAM.get().defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, axis);
    }

    private static BlockState lattice() {
        return ReliquaryBlocks.LATTICE_STONE.get().defaultBlockState();
    }

    private static BlockState carved() {
        return ReliquaryBlocks.CARVED_LATTICE_STONE.get().defaultBlockState();
    }

    /** Stone dressing for the cube frame: pearlstone, calcite and quartz flecks, moss. */
    private BlockState edgeStone(int x, int y, int z, boolean mossy) {
        // The thresholds stack: below 0.10 pearlstone, 0.10 to 0.15 calcite, 0.15 to 0.18 quartz,
        // then moss up to 0.45 only when mossy; about 82% lattice otherwise, or 55% in a garden.
        double n = noise(x, y, z);
        if (n < 0.10) return ModBlocks.PEARLSTONE_BRICKS.get().defaultBlockState();
        if (n < 0.15) return Blocks.CALCITE.defaultBlockState();
        if (n < 0.18) return Blocks.SMOOTH_QUARTZ.defaultBlockState();
        if (mossy && n < 0.45) return ModBlocks.MOSSY_PEARLSTONE_BRICKS.get().defaultBlockState();
        return lattice();
    }

    /** True when the point lies in a carved corridor: rules skip it so paths stay clear. */
    private static boolean cut(List<ReliquaryLayout.Segment> cuts, int x, int y, int z) {
        for (var segment : cuts) {
            // A zero margin means only points inside a corridor's own radius count as cut.
            if (segment.near(x, y, z, 0.0)) return true;
        }
        return false;
    }

    /** The corridors whose envelopes reach this region — safe to skip all of the rest. */
    private static List<ReliquaryLayout.Segment> cutsNear(ReliquaryLayout.Plan plan,
                                                          int minX, int minY, int minZ,
                                                          int maxX, int maxY, int maxZ) {
        List<ReliquaryLayout.Segment> cuts = new ArrayList<>();
        for (var s : plan.corridors()) {
            double r = s.radius();
            // Axis-aligned bounding test per axis: a corridor is dropped only if its endpoints
            // padded by its radius miss the region on some axis, so kept corridors may still miss
            // it, but none that reaches it is dropped.
            if (Math.max(s.ax(), s.bx()) + r < minX || Math.min(s.ax(), s.bx()) - r > maxX) continue;
            if (Math.max(s.ay(), s.by()) + r < minY || Math.min(s.ay(), s.by()) - r > maxY) continue;
            if (Math.max(s.az(), s.bz()) + r < minZ || Math.min(s.az(), s.bz()) - r > maxZ) continue;
            cuts.add(s);
        }
        return cuts;
    }

    // -- the frame ------------------------------------------------------------

    private void buildCube(ReliquaryLayout.Plan plan, int index, RandomSource random) {
        var c = plan.cubes().get(index);
        // One block past the rounded-up reach, so corridor pruning covers the whole diagonal
        // extent of the turned frame.
        int reach = (int) Math.ceil(c.reach()) + 1;
        // The along-axis loop in frame runs to half plus six; seven covers that with a block to
        // spare.
        int span = c.half() + 7;
        var cuts = cutsNear(plan, c.cx() - Math.max(span, reach), c.cy() - reach,
                c.cz() - Math.max(span, reach), c.cx() + Math.max(span, reach),
                c.cy() + reach, c.cz() + Math.max(span, reach));
        // The frame, then the deck, then the interior, in that order: interiors read the deck
        // through get and freeSpot, and deck cells overwrite frame cells they share.
        frame(c, cuts);
        deck(c, plan);

        switch (c.interior()) {
            case CORE -> core(c, plan, random);
            case ARCHIVE -> archive(c, plan);
            case HANGING_GARDEN -> garden(c, plan, random);
            case ECHO_HALL -> echo(c);
            case COLLAPSED -> rubble(c, plan);
            case SHARD_VAULT -> vault(c, plan);
        }
        // Placed after the interior, so it replaces whatever the interior left at that cell.
        if (c.shard()) cache(c.cx(), c.deckY() + 1, c.cz(), ReliquaryStructures.SATELLITE_LOOT);

        // Protrusions are cut by the same corridor list as the frame, so corridors stay open
        // through them too.
        for (var beam : plan.protrusions().get(index)) beam(beam, cuts);
        // Lanterns last, so they only hang under deck cells and into cells still empty after
        // everything else.
        lanterns(c, random);
    }

    /**
     * The cube frame: a cube turned 45° about its axis, its edges and corners
     * in stone and beams, ribbed faces for ribbed cubes, a smaller nested
     * frame inside and, for echo halls, a second nested frame.
     */
    private void frame(ReliquaryLayout.Cube c, List<ReliquaryLayout.Segment> cuts) {
        final int h = c.half();
        final double t = c.thickness();
        final int thick = c.frameBlocks();
        // The cube is turned 45°, so its cross-section reaches half times root two from the
        // center; for half 10 that is ceil(14.14) = 15.
        final int reach = (int) Math.ceil(h * SQRT2);
        final int deck = c.deckY();
        final boolean ribbed = c.style() == ReliquaryLayout.Style.RIBBED;
        final boolean collapsed = c.interior() == ReliquaryLayout.Interior.COLLAPSED;
        final boolean mossy = c.interior() == ReliquaryLayout.Interior.HANGING_GARDEN;
        final double cu = Math.cos(c.collapse());
        final double cv = Math.sin(c.collapse());
        final int hi = c.innerHalf();
        // Echo halls add a second, smaller nested frame with the offset mirrored.
        final int echoHalf = c.interior() == ReliquaryLayout.Interior.ECHO_HALL
                ? Math.max(3, (int) Math.round(hi * 0.55)) : 0;
        // How far the nested frame's top and bottom edge beams run past the outer frame, and on which end.
        final int extendTop = 2 + (int) Math.floor(noise(c.cx(), c.cy(), c.cz()) * 4);
        // Each extension is 2 to 5 blocks; the three noise calls permute the center coordinates so
        // the values differ from each other.
        final int extendBottom = 2 + (int) Math.floor(noise(c.cz(), c.cx(), c.cy()) * 4);
        final int topSide = noise(c.cx(), c.cz(), c.cy()) < 0.5 ? 1 : -1;
        final Direction.Axis axis = c.axis();

        // Six extra cells past each end leave room for the nested frame's beam extensions of up to
        // five blocks.
        for (int a = -h - 6; a <= h + 6; a++) {
            for (int dy = -reach; dy <= reach; dy++) {
                int y = c.cy() + dy;
                for (int p = -reach; p <= reach; p++) {
                    int x = c.worldX(a, p);
                    int z = c.worldZ(a, p);
                    BlockState state = null;
                    // The outer frame only exists within its own length; beyond it only nested
                    // frames can fill a cell.
                    if (Math.abs(a) <= h) {
                        state = outer(a, dy, p, h, t, thick, x, y, z, deck,
                                ribbed, collapsed, mossy, cu, cv, axis);
                    }
                    // Nested frames are left out of the four blocks above the deck so they never
                    // block the walking space.
                    if (state == null && hi > 0 && (y < deck + 1 || y > deck + 4)) {
                        state = inner(a - c.innerA(), dy - c.innerDy(), p - c.innerP(),
                                hi, a, h, extendTop, extendBottom, topSide, axis, mossy);
                    }
                    if (state == null && echoHalf > 0 && (y < deck + 1 || y > deck + 4)) {
                        // The echo frame uses the nested offset mirrored and two blocks higher,
                        // and passes -1 as outer half to turn off its end extensions.
                        state = inner(a + c.innerA(), dy + c.innerDy() + 2, p + c.innerP(),
                                echoHalf, a, -1, 0, 0, 0, axis, false);
                    }
                    // Every frame cell is checked against corridors last, so corridors carve
                    // through outer and nested frames alike.
                    if (state != null && !cut(cuts, x, y, z)) set(x, y, z, state);
                }
            }
        }
    }

    /** The outer frame at one cell, or null for air. */
    @Nullable
    private BlockState outer(int a, int dy, int p, int h, double t, int thick,
                             int x, int y, int z, int deck, boolean ribbed, boolean collapsed,
                             boolean mossy, double cu, double cv, Direction.Axis axis) {
        // Rotating the cross-section by 45° turns the diamond into an axis-aligned square in (u,
        // v), so the limit test below is a plain box test.
        double u = (dy + p) / SQRT2;
        double v = (dy - p) / SQRT2;
        if (Math.abs(u) > h || Math.abs(v) > h) return null;

        // Each flag marks nearness to one pair of faces; two flags make an edge and three a
        // corner.
        boolean ea = Math.abs(a) > h - thick;
        boolean eu = Math.abs(u) > h - t;
        boolean ev = Math.abs(v) > h - t;
        int count = (ea ? 1 : 0) + (eu ? 1 : 0) + (ev ? 1 : 0);

        // On collapsed cubes the half of the frame facing the collapse angle, more than a fifth of
        // the way out, is gone except for about 15% of cells left as stubs.
        boolean gone = collapsed && u * cu + v * cv > 0.2 * h && noise(x, y, z) > 0.15;
        if (count >= 2) {
            if (gone) return null; // The collapsed side falls away.
            if (count == 3) return carved(); // Frame corner.
            // Corners are decided before this so they are never gapped.
            if (noise(x, y + 3, z) < 0.05) return null; // Scattered gaps along the edges.
            // The edges where both u and v are at their limit run along the cube's axis, so only
            // they take oriented beams.
            if (eu && ev) return beamState(axis);
            return edgeStone(x, y, z, mossy);
        }
        if (!ribbed || gone) return null;

        // Face ribs, kept out of the band around the deck.
        if (y >= deck - 1 && y <= deck + 5) return null;
        if (noise(x, y + 7, z) < 0.08) return null; // Scattered gaps in the ribs.
        // Ribs every third block across each rotated face; u and v are shifted by half so floorMod
        // sees non-negative values.
        if (Math.abs(u) > h - 1.2 && Math.floorMod((int) Math.floor(v + h), 3) == 0) return beamState(axis);
        if (Math.abs(v) > h - 1.2 && Math.floorMod((int) Math.floor(u + h), 3) == 0) return beamState(axis);
        // The end caps get a lattice stripe every fourth block, kept inside the edge thickness.
        if (Math.abs(a) == h && Math.floorMod((int) Math.floor(u + h), 4) == 0 && Math.abs(v) < h - t) return lattice();
        return null; // Open between the ribs.
    }

    /**
     * A smaller frame nested inside the outer one, in pearlstone with
     * chiseled corners; past its ends, its top or bottom edge beam runs on
     * toward the outer frame's end.
     */
    @Nullable
    private BlockState inner(int a, int dy, int p, int hi, int outerA, int outerHalf,
                             int extendTop, int extendBottom, int topSide,
                             Direction.Axis axis, boolean mossy) {
        double u = (dy + p) / SQRT2;
        double v = (dy - p) / SQRT2;
        // Same 45° turn as the outer frame, so u and v bound a square of the inner half.
        if (Math.abs(u) > hi || Math.abs(v) > hi) return null;

        // A fixed edge thickness of 1.8, independent of the outer frame's thickness.
        boolean eu = Math.abs(u) > hi - 1.8;
        boolean ev = Math.abs(v) > hi - 1.8;
        if (Math.abs(a) > hi) {
            // Past the nested frame's ends only the top or bottom edge beam continues,
            // up to the outer end plus its extension; a negative `outerHalf` disables this.
            if (!eu || !ev || outerHalf < 0) return null;
            // Top means both u and v positive, which is the upper edge of the turned frame; which
            // end it extends from is chosen by topSide, and the bottom edge extends from the other
            // end.
            boolean top = u > 0 && v > 0 && Integer.signum(a) == topSide
                    && Math.abs(outerA) <= outerHalf + extendTop;
            boolean bottom = u < 0 && v < 0 && Integer.signum(a) == -topSide
                    && Math.abs(outerA) <= outerHalf + extendBottom;
            return top || bottom ? beamState(axis) : null;
        }
        boolean ea = Math.abs(a) > hi - 2;
        int count = (ea ? 1 : 0) + (eu ? 1 : 0) + (ev ? 1 : 0);
        // Faces of the nested frame are left open; only edges and corners are placed.
        if (count < 2) return null;
        if (count == 3) return ModBlocks.CHISELED_PEARLSTONE_BRICKS.get().defaultBlockState();
        if (eu && ev) return beamState(axis);
        return mossy ? ModBlocks.MOSSY_PEARLSTONE_BRICKS.get().defaultBlockState()
                : ModBlocks.PEARLSTONE_BRICKS.get().defaultBlockState();
    }

    // -- the floor ------------------------------------------------------------

    private void deck(ReliquaryLayout.Cube c, ReliquaryLayout.Plan plan) {
        int h = c.half();
        int w = c.deckWidth();
        int y = c.deckY();
        boolean garden = c.interior() == ReliquaryLayout.Interior.HANGING_GARDEN;
        boolean collapsed = c.interior() == ReliquaryLayout.Interior.COLLAPSED;
        for (int a = -h; a <= h; a++) {
            for (int p = -w; p <= w; p++) {
                int x = c.worldX(a, p);
                int z = c.worldZ(a, p);
                // The outer ring of the deck, along both its ends and its sides, is brick.
                boolean border = Math.abs(a) == h || Math.abs(p) == w;
                double n = noise(x, y, z);
                // Plates are only missing off the three center rows and never under a corridor, so
                // the route over the deck stays walkable.
                if (collapsed && !border && n < 0.12 && Math.abs(p) > 2
                        && !walkway(plan, x, y, z)) continue; // Missing plates — never the routes.
                BlockState state;
                if (border) state = ModBlocks.PEARLSTONE_BRICKS.get().defaultBlockState();
                else if (p == 0) state = Blocks.SMOOTH_QUARTZ.defaultBlockState(); // Center stripe.
                else if (a % 6 == 0 && p % 6 == 0) state = carved(); // Carved markers on a six-block grid.
                else if (garden && n < 0.4) state = ModBlocks.SKYGRASS_BLOCK.get().defaultBlockState();
                else state = lattice();
                set(x, y, z, state);
                // Joists every fifth row across, not on the outermost rows, with about one in ten
                // missing.
                if (p % 5 == 0 && Math.abs(p) < w && noise(x, y - 1, z) > 0.1) {
                    set(x, y - 1, z, beamState(c.axis())); // Joists carrying the floor.
                }
            }
        }
    }

    /** True when a corridor passes just above this floor cell, so it must stay walkable and clear. */
    private static boolean walkway(ReliquaryLayout.Plan plan, int x, int y, int z) {
        for (var segment : plan.corridors()) {
            // Checks the cell centre at foot height and a point at head height, so a corridor
            // passing through either keeps the floor intact.
            if (segment.near(x + 0.5, y + 1.5, z + 0.5, 0.0)
                    || segment.near(x, y + 2.5, z, 0.0)) {
                return true;
            }
        }
        return false;
    }

    /** True for an inner deck cell with floor, nothing on it, and no corridor over it. */
    private boolean freeSpot(ReliquaryLayout.Cube c, ReliquaryLayout.Plan plan, int a, int p) {
        // Keeps one cell in from the deck's ends and sides, so nothing is put on the border ring.
        if (Math.abs(a) > c.half() - 1 || Math.abs(p) > c.deckWidth() - 1) return false;
        int x = c.worldX(a, p);
        int z = c.worldZ(a, p);
        int y = c.deckY();
        BlockState floor = get(x, y, z);
        BlockState here = get(x, y + 1, z);
        // Relies on the deck having been built already; it sees only what this blueprint planted,
        // not the world.
        return floor != null && !floor.isAir() && (here == null || here.isAir())
                && !walkway(plan, x, y, z);
    }

    private void cache(int x, int y, int z, ResourceKey<LootTable> lootTable) {
        set(x, y, z, ModBlocks.SKY_CACHE.get().defaultBlockState());
        caches.add(new Cache(new BlockPos(x, y, z), lootTable));
    }

    // -- interiors ------------------------------------------------------------

    /**
     * The core: a hollow shell of fold seal around the core cache, four beam
     * columns inside it, a hanging lantern, a fold socket eight blocks out in
     * each horizontal direction, and up to two archive caches further away.
     */
    private void core(ReliquaryLayout.Cube c, ReliquaryLayout.Plan plan, RandomSource random) {
        int cx = c.cx();
        int cz = c.cz();
        int y0 = c.deckY();
        BlockState seal = ReliquaryBlocks.FOLD_SEAL.get().defaultBlockState();

        // The sealed shell, hollow inside.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                for (int dy = 0; dy <= 8; dy++) {
                    // The shell walls sit five out and run nine high; everything inside is set to
                    // air, replacing deck and frame cells there.
                    boolean shell = Math.abs(dx) == 5 || Math.abs(dz) == 5 || dy == 0 || dy == 8;
                    set(cx + dx, y0 + dy, cz + dz, shell ? seal : AIR);
                }
            }
        }
        // Four beam columns at (±4, ±4), capped with carved stone.
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sz = -1; sz <= 1; sz += 2) {
                // Columns stop at six above the deck, one below the shell roof, and are capped at
                // their seventh block.
                for (int dy = 1; dy <= 7; dy++) {
                    set(cx + sx * 4, y0 + dy, cz + sz * 4,
                            dy == 7 ? carved() : beamState(Direction.Axis.Y));
                }
            }
        }
        cache(cx, y0 + 1, cz, ReliquaryStructures.CORE_LOOT); // The core cache at the center.
        set(cx, y0 + 7, cz, HamletBlocks.CLOUD_LANTERN.get().defaultBlockState()
                .setValue(LanternBlock.HANGING, true));

        // A fold socket on a chiseled base in each horizontal direction, flanked by quartz.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // Eight blocks out puts the socket three past the shell wall.
            int x = cx + dir.getStepX() * 8;
            int z = cz + dir.getStepZ() * 8;
            set(x, y0, z, ModBlocks.CHISELED_PEARLSTONE_BRICKS.get().defaultBlockState());
            set(x, y0 + 1, z, ReliquaryBlocks.FOLD_SOCKET.get().defaultBlockState());
            Direction side = dir.getClockWise();
            for (int s = -1; s <= 1; s += 2) {
                set(x + side.getStepX() * s, y0, z + side.getStepZ() * s, Blocks.SMOOTH_QUARTZ.defaultBlockState());
            }
        }

        // Up to two archive caches on free deck cells away from the center.
        int placed = 0;
        int h = c.half();
        // Forty attempts bound the search; fewer than two caches may be placed if free spots are
        // scarce.
        for (int attempt = 0; attempt < 40 && placed < 2; attempt++) {
            // Picks a along the deck from -(h-2) to h-2 inclusive; for half 12 that is nextInt(21)
            // - 10, giving -10 to 10.
            int a = random.nextInt(2 * h - 3) - (h - 2);
            int p = random.nextInt(2 * c.deckWidth() - 3) - (c.deckWidth() - 2);
            // Both offsets under ten lands within the core and its sockets, so such picks are
            // skipped.
            if (Math.abs(a) < 10 && Math.abs(p) < 10) continue; // Stay clear of the sealed center.
            if (freeSpot(c, plan, a, p)) {
                cache(c.worldX(a, p), y0 + 1, c.worldZ(a, p), ReliquaryStructures.ARCHIVE_LOOT);
                placed++;
            }
        }
    }

    /**
     * The archive: rows of bookshelves down both sides of the deck broken by
     * stone pillars, lecterns on the center line and the archive cache.
     */
    private void archive(ReliquaryLayout.Cube c, ReliquaryLayout.Plan plan) {
        int y = c.deckY();
        int h = c.half();
        // Rows every third cell out from the centre, stopping two short of the deck's side border.
        for (int p = 3; p <= c.deckWidth() - 2; p += 3) {
            for (int sign = -1; sign <= 1; sign += 2) {
                for (int a = -(h - 3); a <= h - 3; a++) {
                    int sp = sign * p;
                    // freeSpot stops shelves from going on corridor routes or onto cells already
                    // filled.
                    if (!freeSpot(c, plan, a, sp)) continue;
                    int x = c.worldX(a, sp);
                    int z = c.worldZ(a, sp);
                    // floorMod keeps the four-block spacing even for negative a.
                    if (Math.floorMod(a, 4) == 0) {
                        // A stone pillar every fourth cell.
                        set(x, y + 1, z, lattice());
                        set(x, y + 2, z, lattice());
                        set(x, y + 3, z, carved());
                        continue;
                    }
                    double n = noise(x, y + 1, z);
                    if (n < 0.12) continue; // Some shelf cells stay empty.
                    set(x, y + 1, z, n > 0.9 ? Blocks.CHISELED_BOOKSHELF.defaultBlockState()
                            : Blocks.BOOKSHELF.defaultBlockState());
                    if (noise(x, y + 2, z) > 0.25) set(x, y + 2, z, Blocks.BOOKSHELF.defaultBlockState());
                    if (noise(x, y + 3, z) > 0.6) set(x, y + 3, z, lattice()); // Ruined tops.
                }
            }
        }
        // Lecterns on the center line, the second only in larger cubes, then the archive cache.
        Direction facing = c.axisDirection(1);
        set(c.worldX(-2, 0), y + 1, c.worldZ(-2, 0),
                Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, facing));
        // The second lectern at -5 is only added when half is above nine.
        if (h > 9) {
            set(c.worldX(-5, 0), y + 1, c.worldZ(-5, 0),
                    Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, facing.getOpposite()));
        }
        // Two cells along the axis from centre, opposite side from the first lectern.
        cache(c.worldX(2, 0), y + 1, c.worldZ(2, 0), ReliquaryStructures.ARCHIVE_LOOT);
    }

    /**
     * The hanging garden: duskbloom, cloud ferns, moss carpet and the odd
     * leaf clump on the skygrass cells of the deck, with glowvines hanging
     * under it.
     */
    private void garden(ReliquaryLayout.Cube c, ReliquaryLayout.Plan plan, RandomSource random) {
        int y = c.deckY();
        int h = c.half();
        int w = c.deckWidth();

        for (int a = -h + 1; a <= h - 1; a++) {
            for (int p = -w + 1; p <= w - 1; p++) {
                int x = c.worldX(a, p);
                int z = c.worldZ(a, p);
                BlockState floor = get(x, y, z);
                // Plants go only on the skygrass cells the deck laid down.
                if (floor == null || !floor.is(ModBlocks.SKYGRASS_BLOCK.get())) continue;
                if (!freeSpot(c, plan, a, p)) continue;

                double n = noise(x, y + 1, z);
                if (n < 0.15) set(x, y + 1, z, ModBlocks.DUSKBLOOM.get().defaultBlockState());
                else if (n < 0.4) set(x, y + 1, z, ModBlocks.CLOUD_FERN.get().defaultBlockState());
                else if (n < 0.55) set(x, y + 1, z, Blocks.MOSS_CARPET.defaultBlockState());
                else if (n > 0.97) {
                    BlockState leaves = ModBlocks.SKYREACH.leaves().get().defaultBlockState()
                            .setValue(LeavesBlock.PERSISTENT, true); // Persistent, so they never decay.
                    set(x, y + 1, z, leaves);
                    if (noise(x, y + 2, z) > 0.5) set(x, y + 2, z, leaves); // Sometimes two high.
                }
            }
        }

        // Glowvines hanging under the deck.
        int vines = 8 + random.nextInt(8);
        for (int i = 0; i < vines; i++) {
            int a = random.nextInt(2 * h - 1) - (h - 1);
            int p = random.nextInt(2 * w - 1) - (w - 1);
            int x = c.worldX(a, p);
            int z = c.worldZ(a, p);
            BlockState above = get(x, y, z);
            if (above == null || above.isAir()) continue;
            // Start just under the deck, or one lower when something is already there.
            int top = get(x, y - 1, z) == null ? y - 1 : y - 2;
            // Vines are two to five blocks long.
            hangGlowvine(x, top, z, 2 + random.nextInt(4));
        }
    }

    /** Grows a glowvine body down from a free ceiling-side cell and tips it with a bulb. */
    private void hangGlowvine(int x, int top, int z, int length) {
        for (int i = 0; i < length; i++) {
            // The whole drop is checked first, so a vine is placed whole or not at all.
            if (get(x, top - i, z) != null) return; // Needs the whole drop clear.
        }
        for (int i = 0; i < length - 1; i++) {
            set(x, top - i, z, ModBlocks.GLOWVINE_PLANT.get().defaultBlockState());
        }
        set(x, top - length + 1, z, ModBlocks.GLOWVINE.get().defaultBlockState());
    }

    /** The echo hall: a single Duskwing spawner on a carved block beside the center line. */
    private void echo(ReliquaryLayout.Cube c) {
        int y = c.deckY();
        int x = c.worldX(0, 3);
        int z = c.worldZ(0, 3);
        set(x, y, z, carved());
        set(x, y + 1, z, Blocks.SPAWNER.defaultBlockState());
        // Only the block goes down now; the mob type is set on the block entity when the blueprint
        // is placed.
        spawners.add(new Spawner(new BlockPos(x, y + 1, z), MobEntities.DUSKWING));
    }

    /** Collapsed rubble: scattered cracked pearlstone, cobble and fallen beams on free deck cells. */
    private void rubble(ReliquaryLayout.Cube c, ReliquaryLayout.Plan plan) {
        int y = c.deckY();
        for (int a = -c.half() + 1; a <= c.half() - 1; a++) {
            for (int p = -c.deckWidth() + 1; p <= c.deckWidth() - 1; p++) {
                int x = c.worldX(a, p);
                int z = c.worldZ(a, p);
                double n = noise(x, y + 1, z);
                // Only about one cell in ten gets rubble: above 0.97 cracked brick, above 0.94 a
                // beam, otherwise cobble.
                if (n < 0.90 || !freeSpot(c, plan, a, p)) continue;
                set(x, y + 1, z, n > 0.97 ? ModBlocks.CRACKED_PEARLSTONE_BRICKS.get().defaultBlockState()
                        : n > 0.94 ? beamState(c.axis()) : ModBlocks.COBBLED_PEARLSTONE.get().defaultBlockState());
            }
        }
    }

    /**
     * The shard vault: quartz pillars on a 3x3 grid around the center, each
     * capped with carved stone, and a chiseled block set into the deck at
     * the center.
     */
    private void vault(ReliquaryLayout.Cube c, ReliquaryLayout.Plan plan) {
        int y = c.deckY();
        // A 3x3 grid with three-block spacing; the centre cell is skipped and gets the chiseled
        // deck block instead.
        for (int a = -3; a <= 3; a += 3) {
            for (int p = -3; p <= 3; p += 3) {
                if (a == 0 && p == 0) continue;
                if (!freeSpot(c, plan, a, p)) continue;
                int x = c.worldX(a, p);
                int z = c.worldZ(a, p);
                set(x, y + 1, z, Blocks.QUARTZ_PILLAR.defaultBlockState());
                set(x, y + 2, z, Blocks.QUARTZ_PILLAR.defaultBlockState());
                set(x, y + 3, z, carved()); // Carved cap.
            }
        }
        set(c.cx(), y, c.cz(), ModBlocks.CHISELED_PEARLSTONE_BRICKS.get().defaultBlockState());
    }

    /** Cloud lanterns hung under random solid deck cells. */
    private void lanterns(ReliquaryLayout.Cube c, RandomSource random) {
        int y = c.deckY();
        // Two lanterns plus one per six of half; half 12 gives four tries.
        int count = 2 + c.half() / 6;
        for (int i = 0; i < count; i++) {
            int a = random.nextInt(2 * c.half() - 1) - (c.half() - 1);
            int p = random.nextInt(2 * c.deckWidth() - 1) - (c.deckWidth() - 1);
            int x = c.worldX(a, p);
            int z = c.worldZ(a, p);
            BlockState above = get(x, y, z);
            if (above == null || above.isAir()) continue;
            if (get(x, y - 1, z) != null) continue; // Only where the cell below is still free.
            set(x, y - 1, z, HamletBlocks.CLOUD_LANTERN.get().defaultBlockState()
                    .setValue(LanternBlock.HANGING, true));
        }
    }

    // -- protrusions ----------------------------------------------------------

    /** A lattice beam, its last width of blocks sometimes carved. */
    private void beam(ReliquaryLayout.Beam beam, List<ReliquaryLayout.Segment> cuts) {
        List<BlockPos> voxels = beam.voxels();
        // Noise at the start decides once per beam whether its last cells are carved, in about 30%
        // of beams.
        boolean capped = noise(beam.start().getX(), beam.start().getY(), beam.start().getZ()) < 0.3;
        BlockState body = beamState(beam.direction().getAxis());
        for (int i = 0; i < voxels.size(); i++) {
            BlockPos pos = voxels.get(i);
            if (cut(cuts, pos.getX(), pos.getY(), pos.getZ())) continue;
            // The last width-many voxels form the end, assuming voxels run from start to tip.
            boolean end = i >= voxels.size() - beam.width();
            set(pos, capped && end ? carved() : body);
        }
    }

    // -- fragment clusters ----------------------------------------------------

    /**
     * A floating cluster of fragments, each a tilted frame whose shape decides
     * whether it is solid, ribbed, broken off along a plane, nested around a
     * smaller frame, or spiked along its axis.
     */
    private void buildFragments(ReliquaryLayout.Plan plan, List<ReliquaryLayout.Fragment> group) {
        // Corridors are gathered once for the whole cluster's bounds.
        int minX = Integer.MAX_VALUE; int minY = Integer.MAX_VALUE; int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE; int maxY = Integer.MIN_VALUE; int maxZ = Integer.MIN_VALUE;
        for (var f : group) {
            int r = f.radius();
            // The corridor search covers the union of all fragment cubes in the cluster.
            minX = Math.min(minX, f.center().getX() - r); minY = Math.min(minY, f.center().getY() - r); minZ = Math.min(minZ, f.center().getZ() - r);
            maxX = Math.max(maxX, f.center().getX() + r); maxY = Math.max(maxY, f.center().getY() + r); maxZ = Math.max(maxZ, f.center().getZ() + r);
        }
        var cuts = cutsNear(plan, minX, minY, minZ, maxX, maxY, maxZ);
        for (var f : group) fragment(f, cuts);
    }

    /** Local coordinates of an absolute offset under a tilt: (along, u, v). */
    private static double[] local(ReliquaryLayout.Tilt tilt, Direction.Axis axis,
                                  int dx, int dy, int dz) {
        double along = axis == Direction.Axis.X ? dx : dz;
        double cross = axis == Direction.Axis.X ? dz : dx;
        return switch (tilt) {
            // EDGE turns the cross-section 45° about the axis, FLAT leaves it square, DIAMOND
            // turns it 45° about vertical.
            case EDGE -> new double[]{along, (dy + cross) / SQRT2, (dy - cross) / SQRT2};
            case FLAT -> new double[]{along, dy, cross};
            case DIAMOND -> new double[]{(along + cross) / SQRT2, dy, (along - cross) / SQRT2};
        };
    }

    /** Bit-per-axis mask of which local axes are at the frame's limit; -1 if outside. */
    private static int mask(ReliquaryLayout.Tilt tilt, double[] l, double h) {
        if (Math.abs(l[0]) > h || Math.abs(l[1]) > h || Math.abs(l[2]) > h) return -1;
        // A rotated axis gets a thicker edge band, 1.45 instead of 1.0, so diagonal edges stay
        // connected on the block grid.
        double ta = tilt == ReliquaryLayout.Tilt.DIAMOND ? 1.45 : 1.0;
        double tu = tilt == ReliquaryLayout.Tilt.EDGE ? 1.45 : 1.0;
        double tv = tilt == ReliquaryLayout.Tilt.FLAT ? 1.0 : 1.45;
        // Bit 1 marks the along axis, bit 2 u and bit 4 v; a mask with two bits is an edge and
        // with all three a corner.
        return (Math.abs(l[0]) > h - ta ? 1 : 0)
                | (Math.abs(l[1]) > h - tu ? 2 : 0)
                | (Math.abs(l[2]) > h - tv ? 4 : 0);
    }

    /** The absolute axis an edge runs along; null when it runs diagonally. */
    @Nullable
    private static Direction.Axis lineAxis(ReliquaryLayout.Tilt tilt, Direction.Axis axis, int mask) {
        return switch (mask) {
            case 3 -> tilt == ReliquaryLayout.Tilt.FLAT // runs along the cross axis
                    ? (axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X) : null;
            // Edges where along and v are at limit run vertically except under EDGE tilt, where v
            // is diagonal.
            case 5 -> tilt == ReliquaryLayout.Tilt.EDGE ? null : Direction.Axis.Y;
            case 6 -> tilt == ReliquaryLayout.Tilt.DIAMOND ? null : axis;
            default -> null;
        };
    }

    /** Block for a fragment edge: a beam along straight edges, else the palette's stone. */
    private BlockState fragmentEdge(int palette, @Nullable Direction.Axis axis, int x, int y, int z) {
        // Palette 2 never uses beams, even on straight edges.
        if (axis != null && palette != 2) return beamState(axis);
        double n = noise(x, y + 11, z);
        return switch (palette) {
            case 0 -> edgeStone(x, y, z, false);
            case 1 -> n < 0.25 ? ModBlocks.CRACKED_PEARLSTONE_BRICKS.get().defaultBlockState()
                    : ModBlocks.PEARLSTONE_BRICKS.get().defaultBlockState();
            case 2 -> n < 0.5 ? Blocks.CALCITE.defaultBlockState()
                    : Blocks.SMOOTH_QUARTZ.defaultBlockState();
            default -> n < 0.3 ? carved() : ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState();
        };
    }

    /** Block for a fragment corner, by palette. */
    private static BlockState fragmentCorner(int palette) {
        return switch (palette) {
            case 0 -> carved();
            case 1 -> ModBlocks.CHISELED_PEARLSTONE_BRICKS.get().defaultBlockState();
            case 2 -> ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState();
            default -> lattice();
        };
    }

    /** Block for fragment faces, by palette. */
    private static BlockState fragmentFill(int palette) {
        return switch (palette) {
            case 0 -> lattice();
            case 1 -> ModBlocks.PEARLSTONE_BRICKS.get().defaultBlockState();
            case 2 -> Blocks.CALCITE.defaultBlockState();
            default -> ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState();
        };
    }

    private void fragment(ReliquaryLayout.Fragment f, List<ReliquaryLayout.Segment> cuts) {
        int r = f.radius();
        int h = f.half();
        int v = f.variant();
        // The low two bits choose one of four palettes, 0 to 3.
        int palette = v & 3;
        int cx = f.center().getX();
        int cy = f.center().getY();
        int cz = f.center().getZ();
        // Shape details, decoded from the variant's higher bits.
        int face = Math.floorMod(v >> 2, 3); // which local axis the marked face lies on
        // Bit 5 picks which side of the marked face is used.
        double faceSign = (v >> 5 & 1) == 0 ? 1 : -1;
        // Bits 7 and 8 give cutoffs from -0.1 to 0.35 times half; for half 10, values -1, 0.5, 2
        // and 3.5.
        double cutoff = h * (-0.1 + (v >> 7 & 3) * 0.15); // where a broken fragment's plane cuts
        // Bits 9 to 12 pick spiked edges, and a bit chosen by bits 13 and 14 is always added, so
        // at least one edge is spiked.
        int spikes = v >> 9 & 0xF | 1 << (v >> 13 & 3); // which edges carry spikes, at least one
        // Nested fragments hold a smaller frame in the other tilt.
        ReliquaryLayout.Tilt innerTilt = f.tilt() == ReliquaryLayout.Tilt.FLAT
                ? ReliquaryLayout.Tilt.EDGE : ReliquaryLayout.Tilt.FLAT;
        // The nested frame is at least one block; half 10 gives 4 for an EDGE inner frame or 5 for
        // a FLAT one.
        int innerHalf = Math.max(1, (int) Math.round(h * (innerTilt == ReliquaryLayout.Tilt.FLAT ? 0.45 : 0.4)));
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    int x = cx + dx;
                    int y = cy + dy;
                    int z = cz + dz;
                    double[] l = local(f.tilt(), f.axis(), dx, dy, dz);
                    var state = fragmentState(f, l, x, y, z, palette, face, faceSign, cutoff, spikes);
                    if (state == null && f.shape() == ReliquaryLayout.Shape.NESTED) {
                        double[] li = local(innerTilt, f.axis(), dx, dy, dz);
                        int m = mask(innerTilt, li, innerHalf);
                        // Max with zero turns the outside value -1, which has all bits set, into
                        // no bits.
                        if (Integer.bitCount(Math.max(m, 0)) >= 2) {
                            // Inner corners and edges, in shifted palettes.
                            state = m == 0b111 ? fragmentCorner(palette + 1 & 3)
                                    : fragmentFill(palette + 2 & 3);
                        }
                    }
                    if (state == null || cut(cuts, x, y, z)) continue;
                    set(x, y, z, state);
                }
            }
        }
    }

    /** The fragment's block at one cell, or null for air. */
    @Nullable
    private BlockState fragmentState(ReliquaryLayout.Fragment f, double[] l, int x, int y, int z,
                                     int palette, int face, double faceSign, double cutoff, int spikes) {
        int h = f.half();
        int m = mask(f.tilt(), l, h);
        if (m < 0) {
            // Spikes: the chosen axis-parallel edges run on past the ends.
            int s = f.spike();
            // Spikes extend only along the fragment's axis, up to spike blocks past its ends, and
            // stay within the cross-section.
            if (s == 0 || Math.abs(l[0]) > h + s || Math.abs(l[1]) > h || Math.abs(l[2]) > h) return null;
            // Zeroing the along coordinate asks whether the cell lies on an axis-parallel edge.
            int edge = mask(f.tilt(), new double[]{0, l[1], l[2]}, h);
            // Two bits pick one of the four axis-parallel edges by the signs of u and v, matching
            // the spike mask bits.
            int id = (l[1] > 0 ? 1 : 0) | (l[2] > 0 ? 2 : 0);
            if (edge == 6 && (spikes >> id & 1) != 0) {
                var axis = lineAxis(f.tilt(), f.axis(), 6);
                return axis != null ? beamState(axis) : lattice();
            }
            return null;
        }
        int bits = Integer.bitCount(m);
        if (f.shape() == ReliquaryLayout.Shape.BROKEN) {
            // Broken fragments end at a noisy plane.
            double plane = l[face] * faceSign + (noise(x, y, z) - 0.5) * 2.0;
            if (plane > cutoff) return null;
            // Edges within 1.2 blocks of the break turn to rubble.
            if (bits >= 2 && plane > cutoff - 1.2) {
                // Rubble along the break.
                return noise(x, y + 5, z) < 0.5 ? ModBlocks.CRACKED_PEARLSTONE_BRICKS.get().defaultBlockState()
                        : ModBlocks.COBBLED_PEARLSTONE.get().defaultBlockState();
            }
        }
        if (bits == 3) return fragmentCorner(palette);
        if (bits == 2) {
            // Non-solid shapes lose the odd edge block.
            if (f.shape() != ReliquaryLayout.Shape.SOLID && noise(x, y + 3, z) < 0.04) return null;
            return fragmentEdge(palette, lineAxis(f.tilt(), f.axis(), m), x, y, z);
        }
        if (bits == 1 && f.shape() == ReliquaryLayout.Shape.SOLID) {
            int on = Integer.numberOfTrailingZeros(m);
            // Only the face on the marked axis and side gets the checkerboard.
            if (on == face && l[on] * faceSign > 0) {
                // A checkerboard on the marked face.
                int i = (int) Math.floor(l[(on + 1) % 3] + 0.5);
                int j = (int) Math.floor(l[(on + 2) % 3] + 0.5);
                return Math.floorMod(i + j, 2) == 0 ? carved()
                        : ModBlocks.CHISELED_PEARLSTONE_BRICKS.get().defaultBlockState();
            }
            return fragmentFill(palette);
        }
        if (bits == 1 && f.shape() == ReliquaryLayout.Shape.RIBBED
                && (m & 0b110) != 0
                && Math.floorMod((int) Math.floor(l[0] + 0.5), 2) == 0) {
            // Ribs across the side faces, every other block along the axis.
            return palette == 0 ? ModBlocks.PEARLSTONE_BRICKS.get().defaultBlockState() : fragmentFill(palette);
        }
        return null;
    }

    // -- paths ----------------------------------------------------------------

    /**
     * One stepping stone: a 3x3 pad of beams with a lattice strip and carved
     * center, sometimes with a short beam hanging below; fragment stones are
     * a single three-block beam row shifted sideways.
     */
    private void stone(ReliquaryLayout.Stone stone) {
        BlockPos center = stone.center();
        Direction along = stone.axis() == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction side = along.getClockWise();
        BlockState body = beamState(stone.axis());
        if (stone.fragment()) {
            // One beam row, shifted a block to either side or left centered.
            int shift = (int) Math.floor(noise(center.getX(), center.getY(), center.getZ()) * 3) - 1;
            for (int l = -1; l <= 1; l++) {
                set(center.relative(along, l).relative(side, shift), body);
            }
            return;
        }
        for (int o = -1; o <= 1; o++) {
            for (int l = -1; l <= 1; l++) {
                BlockPos pos = center.relative(side, o).relative(along, l);
                set(pos, o != 0 ? body : l == 0 ? carved() : lattice());
            }
        }
        // Some stones hang one or two beams below.
        double n = noise(center.getX(), center.getY() - 1, center.getZ());
        // About 45% of stones hang one beam; about 20% hang a second below it.
        if (n > 0.55) {
            set(center.below(), beamState(Direction.Axis.Y));
            if (n > 0.8) set(center.below(2), beamState(Direction.Axis.Y));
        }
    }

    /** A three-wide ledge one block out from the exit, carved in the middle. */
    private void ledge(ReliquaryLayout.Exit exit) {
        BlockPos center = exit.out(1);
        Direction side = exit.normal().getClockWise();
        set(center, carved());
        set(center.relative(side), lattice());
        set(center.relative(side, -1), lattice());
    }

    private void buildLink(ReliquaryLayout.Link link) {
        for (var stone : link.stones()) stone(stone);

        if (link.route() == ReliquaryLayout.Route.UPDRAFT) {
            BlockPos vent = link.vent();
            set(vent, ModBlocks.UPDRAFT_VENT.get().defaultBlockState());
            // Mist runs from just above the vent to the top inclusive.
            for (int y = vent.getY() + 1; y <= link.columnTop(); y++) {
                set(vent.getX(), y, vent.getZ(), ModBlocks.UPDRAFT_MIST.get().defaultBlockState());
            }
            ledge(link.high()); // The ledge at the top of the updraft.
        }
        if (link.anchorLow() != null && link.anchorHigh() != null) {
            // Both ends get a post, each facing the other, so each anchor records the opposite
            // end.
            post(link.anchorLow(), link.anchorHigh());
            post(link.anchorHigh(), link.anchorLow());
        }
    }

    /** A zipline post: carved column under the anchor, the anchor itself facing the far end. */
    private void post(BlockPos anchor, BlockPos other) {
        set(anchor.below(), carved());
        set(anchor.below(2), beamState(Direction.Axis.Y));
        // The facing ignores height, using only the horizontal offset.
        Direction along = Direction.getApproximateNearest(other.getX() - anchor.getX(), 0,
                other.getZ() - anchor.getZ());
        set(anchor, HamletBlocks.ZIPLINE_ANCHOR.get().defaultBlockState()
                .setValue(ZiplineAnchorBlock.FACING, along));
        tethers.add(new Tether(anchor, other));
    }

    // -- the approach ---------------------------------------------------------

    private void buildApproach(ReliquaryLayout.Approach approach) {
        var exit = approach.exit();
        ledge(exit);
        // A 26-block rope hanging under the ledge, its last block marked as the end.
        BlockPos rope = exit.out(1).below();
        BlockState ropeState = HamletBlocks.ROPE.get().defaultBlockState();
        // Block index 25, the lowest, is marked as the rope's end.
        for (int i = 0; i < ReliquaryLayout.ROPE_LENGTH; i++) {
            set(rope.below(i), ropeState.setValue(RopeBlock.END, i == ReliquaryLayout.ROPE_LENGTH - 1));
        }
        // Only the column's position is kept; its blocks are written at place time because they
        // need the world's ground.
        column = new Column(approach.column().getX(), approach.column().getZ(), approach.top());
    }

    // -- writing to the world -------------------------------------------------

    /** The bounds of every block, plus the updraft column when there is one. */
    public BoundingBox bounds() {
        List<BlockPos> corners = new ArrayList<>(blocks.keySet());
        if (column != null) {
            // The column may run down to y 30, so the bounds reach there with one block of margin
            // on each side for the ring.
            corners.add(new BlockPos(column.x() - 1, 30, column.z() - 1));
            corners.add(new BlockPos(column.x() + 1, column.top(), column.z() + 1));
        }
        // A blueprint with no blocks and no column still returns a one-block box at the origin.
        if (corners.isEmpty()) return new BoundingBox(origin);
        return BoundingBox.encapsulatingPositions(corners).orElseThrow();
    }

    /** Block positions grouped by chunk, built once on first use. */
    private synchronized Map<Long, List<BlockPos>> index() {
        if (byChunk == null) {
            Map<Long, List<BlockPos>> map = new HashMap<>();
            for (BlockPos pos : blocks.keySet()) {
                // Shifting by four maps a block to its 16-wide chunk, also for negative
                // coordinates.
                map.computeIfAbsent(McChunks.key(pos.getX() >> 4, pos.getZ() >> 4), k -> new ArrayList<>()).add(pos);
            }
            byChunk = map;
        }
        return byChunk;
    }

    /**
     * Writes the blocks inside the box at flag 2, then fills the caches'
     * loot, sets the spawners' mobs and links the tethers that fall inside
     * it, and places the updraft column where it overlaps.
     */
    public void place(WorldGenLevel level, BoundingBox box, RandomSource random) {
        Map<Long, List<BlockPos>> index = index();
        // Only chunks touching the box are visited, and each position is still checked against the
        // box.
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                List<BlockPos> positions = index.get(McChunks.key(cx, cz));
                if (positions == null) continue;
                for (BlockPos pos : positions) {
                    // Flag 2 sends the change to clients without block updates to neighbours.
                    if (box.isInside(pos)) level.setBlock(pos, blocks.get(pos), Block.UPDATE_CLIENTS);
                }
            }
        }
        for (var cache : caches) {
            if (box.isInside(cache.pos())) {
                // Runs after the blocks are written, so the container's block entity exists to
                // take the loot table.
                RandomizableContainer.setBlockEntityLootTable(level, random, cache.pos(), cache.lootTable());
            }
        }
        for (var spawner : spawners) {
            if (box.isInside(spawner.pos())
                    && level.getBlockEntity(spawner.pos()) instanceof SpawnerBlockEntity entity) {
                entity.setEntityId(spawner.type().get(), random);
            }
        }
        for (var tether : tethers) {
            if (box.isInside(tether.anchor())
                    && level.getBlockEntity(tether.anchor()) instanceof RopeAnchorBlockEntity anchor) {
                // Only the anchor inside the box is linked; the far anchor is linked when its own
                // box is placed.
                anchor.addLinkSilently(tether.other());
            }
        }
        if (column != null) placeColumn(level, box);
    }

    /**
     * Places the updraft column: finds the first solid block below it (y 58
     * when none is found), sets a vent there ringed by stone, and mist from
     * the vent up to the column's top.
     */
    private void placeColumn(WorldGenLevel level, BoundingBox box) {
        int x = column.x();
        int z = column.z();
        // Returns early when the column and its ring are wholly outside the box, padded by one for
        // the ring.
        if (x < box.minX() - 1 || x > box.maxX() + 1 || z < box.minZ() - 1 || z > box.maxZ() + 1) return;
        var cursor = new BlockPos.MutableBlockPos();
        int surface = -1;
        // Scans down from four below the top, capped at y 78, to y 30 for the first non-air block.
        for (int y = Math.min(column.top() - 4, 78); y >= 30; y--) {
            BlockState found = level.getBlockState(cursor.set(x, y, z));
            if (!found.isAir() && !found.is(ModBlocks.UPDRAFT_MIST.get())) {
                surface = y;
                break;
            }
        }
        // With no ground found between y 30 and the scan start, the vent goes at y 58.
        if (surface < 0) surface = ReliquaryLayout.CLOUD_GUESS;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                cursor.set(x + dx, surface, z + dz);
                // Each cell of the 3x3 is written only inside the box, so a column on a chunk edge
                // is finished across placements.
                if (!box.isInside(cursor)) continue;
                if (dx == 0 && dz == 0) {
                    level.setBlock(cursor, ModBlocks.UPDRAFT_VENT.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                    for (int y = surface + 1; y <= column.top(); y++) {
                        level.setBlock(cursor.set(x, y, z), ModBlocks.UPDRAFT_MIST.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                } else {
                    // Corner cells of the ring are carved, side cells lattice.
                    level.setBlock(cursor, dx != 0 && dz != 0 ? carved() : lattice(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }
}
