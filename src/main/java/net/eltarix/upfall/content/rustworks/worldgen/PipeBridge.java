package net.eltarix.upfall.content.rustworks.worldgen;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.eltarix.upfall.compat.mc.McNbt;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * A pipe bridge stretching across a gap between two rims, with a deck that may sag, flange rings,
 * an optional break and an optional valve.
 *
 * <p>The record holds only the bridge's shape, so the same bridge can be rebuilt from its saved
 * data or recomputed from the same seed.</p>
 */
public record PipeBridge(int x, int z, Direction dir, int a, int b, int ha, int hb, int radius, int sag, boolean hollow, int breakStart, int breakEnd, int valveAt, int valveSide) {

    /** How far the pipe runs past each rim into the ground. */
    public static final int EMBED = 3;

    /** Minimum and maximum width of the gap between the rims. */
    public static final int MIN_GAP = 8;
    /**
     * The gap counts only the open cells strictly between the two rims, that is b - a - 1.
     */
    public static final int MAX_GAP = 80;

    /** Maximum height difference allowed between the rims. */
    public static final int MAX_DY = 12;

    /** How far to search for a rim to anchor the near head on. */
    public static final int EDGE_SEARCH = 36;

    /** Columns behind each rim that must not drop away. */
    public static final int LANDING = 5;

    /** Deck cells per structure piece. */
    public static final int SEGMENT = 16;

    /** Spacing of the flange rings along the gap. */
    public static final int RING_STEP = 6;

    /**
     * A column lower than the rim by more than this counts as the edge of the gap.
     */
    private static final int VOID_DROP = 8;
    /**
     * A landing column may sit at most this far below its rim.
     */
    private static final int LANDING_DROP = 6;

    /** Surface height of a column. */
    public interface Heights {
        int at(int x, int z);
    }

    /** Whether a rim position lies in a biome the bridge may use. */
    public interface Biomes {
        boolean valid(int x, int y, int z);
    }

    /** Block output used when placing the bridge. */
    public interface Sink {
        boolean isOpen(BlockPos pos);

        void set(BlockPos pos, BlockState state);
    }

    /** Probes each horizontal direction in shuffled order, keeps the first that reads as a bridge. Deterministic per seed. */
    public static Optional<PipeBridge> search(RandomSource random, int x, int z, Heights heights, Biomes biomes) {
        int radius = random.nextInt(3) == 0 ? 3 : 2;
        List<Direction> dirs = new ArrayList<>(Direction.Plane.HORIZONTAL.stream().toList());
        Util.shuffle(dirs, random);
        // One seed is drawn once and each direction gets its own generator from it, so a rejected
        // direction does not change the rolls of the next one.
        long seed = random.nextLong();
        for (Direction dir : dirs) {
            Optional<PipeBridge> bridge = scan(RandomSource.create(seed ^ dir.ordinal()), x, z, dir, radius, heights, biomes);
            if (bridge.isPresent())
                return bridge;
        }
        return Optional.empty();
    }

    /** Looks for a gap to bridge along one direction. */
    private static Optional<PipeBridge> scan(RandomSource random, int x, int z, Direction dir, int radius, Heights heights, Biomes biomes) {
        int sx = dir.getStepX();
        int sz = dir.getStepZ();

        // The rim you stand on. It has to be up high.
        int a = 0;
        int ha = heights.at(x, z);
        if (ha < RustFeature.MIN_LAND)
            return Optional.empty();
        int t;
        // Walks outward while the ground stays within VOID_DROP of the last rim, so a is the last
        // column before the drop and ha follows the slope.
        for (t = 1; t <= EDGE_SEARCH; t++) {
            int h = heights.at(x + sx * t, z + sz * t);
            if (h < ha - VOID_DROP)
                break;
            a = t;
            ha = h;
        }
        // No drop found within the search range
        if (t > EDGE_SEARCH)
            return Optional.empty();

        for (int k = 1; k <= LANDING; k++)
            if (heights.at(x + sx * (a - k), z + sz * (a - k)) < ha - LANDING_DROP)
                return Optional.empty();

        // The far rim: the first ground we climb back to. Past MAX_GAP there's no bridging anyway.
        int b = -1;
        // The far rim is the first column within MAX_DY below ha, searched across up to MAX_GAP
        // open cells.
        for (t = a + 1; t - a - 1 <= MAX_GAP; t++) {
            if (heights.at(x + sx * t, z + sz * t) >= ha - MAX_DY) {
                b = t;
                break;
            }
        }
        if (b < 0 || b - a - 1 < MIN_GAP)
            return Optional.empty();
        int hb = heights.at(x + sx * b, z + sz * b);
        // The search only bounds the far rim from below, so a far rim too far above the near one
        // is rejected here.
        if (hb > ha + MAX_DY)
            return Optional.empty();
        for (int k = 1; k <= LANDING; k++)
            if (heights.at(x + sx * (b + k), z + sz * (b + k)) < hb - LANDING_DROP)
                return Optional.empty();

        PipeBridge bridge = create(random, x, z, dir, a, b, ha, hb, radius);

        // If any column pokes up into the tube, the bridge is rejected
        for (t = a + 1; t < b; t++)
            if (heights.at(x + sx * t, z + sz * t) > bridge.deck(t) - 2 * radius - 2)
                return Optional.empty();

        if (!biomes.valid(x + sx * a, ha, z + sz * a) || !biomes.valid(x + sx * b, hb, z + sz * b))
            return Optional.empty();
        return Optional.of(bridge);
    }

    public static PipeBridge create(RandomSource random, int x, int z, Direction dir, int a, int b, int ha, int hb, int radius) {
        int gap = b - a - 1;

        // Sag grows with the gap: 1 to 3 from 40 cells, 0 to 2 from 14, otherwise 0 or 1.
        int sag = gap >= 40 ? 1 + random.nextInt(3) : gap >= 14 ? random.nextInt(3) : random.nextInt(2);

        boolean hollow = random.nextFloat() < 0.6F;

        int breakStart = 0;
        int breakEnd = 0;
        if (gap >= 14 && random.nextInt(4) == 0) {
            // The break starts in the middle third of the gap and is 2 to 4 cells wide; Math.max
            // keeps nextInt above zero on short gaps.
            breakStart = a + 1 + gap / 3 + random.nextInt(Math.max(1, gap / 3 - 2));
            breakEnd = breakStart + 2 + random.nextInt(3);
        }

        int valveAt = Integer.MIN_VALUE;
        if (random.nextBoolean()) {
            // Math.max keeps the bound positive; with gap 8 the valve lands 2 to 7 past a.
            valveAt = a + 2 + random.nextInt(Math.max(1, gap - 2));
            if ((valveAt - a) % RING_STEP == 0) // keep the valve off the flange rings
                valveAt++;
            // A valve within two cells before or one after the break would hang off drooping or
            // missing deck, so it is dropped.
            if (breakEnd > breakStart && valveAt >= breakStart - 2 && valveAt <= breakEnd + 1)
                valveAt = Integer.MIN_VALUE;
        }
        int valveSide = random.nextBoolean() ? 1 : -1;

        return new PipeBridge(x, z, dir, a, b, ha, hb, radius, sag, hollow, breakStart, breakEnd, valveAt, valveSide);
    }

    /** The first deck cell, EMBED past A into the head. */
    public int first() {
        return a - EMBED;
    }

    /** The last deck cell, EMBED past B into the far head. */
    public int last() {
        return b + EMBED;
    }

    public boolean broken() {
        return breakEnd > breakStart;
    }

    /**
     * Half-open: breakEnd is the first cell that is placed again.
     */
    public boolean missing(int t) {
        return t >= breakStart && t < breakEnd;
    }

    /** The y of the deck along a position. Heads are level, the span between them is not. */
    public int deck(int t) {
        int deck;
        if (t <= a)
            deck = ha;
        else if (t >= b)
            deck = hb;
        else {
            // f runs from 0 at a to 1 at b, and the sine sag is deepest at mid-span; for example
            // ha 80, hb 76, sag 2 gives 76 at f 0.5.
            double f = (double) (t - a) / (b - a);
            deck = (int) Math.round(Mth.lerp(f, ha, hb) - sag * Math.sin(Math.PI * f));
        }

        if (broken()) {
            if (t == breakStart - 1 || t == breakEnd)
                deck -= 2;      // the cells next to the break droop the most
            else if (t == breakStart - 2 || t == breakEnd + 1)
                deck -= 1;
        }
        return deck;
    }

    public BlockPos at(int t, int u, int y) {
        Direction side = dir.getClockWise();
        return new BlockPos(x + dir.getStepX() * t + side.getStepX() * u, y, z + dir.getStepZ() * t + side.getStepZ() * u);
    }

    public BoundingBox bounds() {
        return bounds(first(), last());
    }

    public BoundingBox bounds(int from, int to) {
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int t = from; t <= to; t++) {
            int deck = deck(t);
            // The tube's lowest cell is deck - 2 * radius; one more cell covers the lower part of
            // a flange ring.
            minY = Math.min(minY, deck - 2 * radius - 1);
            maxY = Math.max(maxY, deck);
        }
        return BoundingBox.fromCorners(
                at(from, -radius - 2, minY),
                at(to, radius + 2, maxY));
    }

    /** Places the cross-section of the bridge at position t. */
    public void place(int t, Sink sink) {
        if (missing(t))
            return;

        boolean bridging = t > a && t < b;
        // The deck is the top of the tube, so the center lies radius below it.
        int center = deck(t) - radius;
        boolean ring = bridging && (t - a) % RING_STEP == 0;

        // squared radius avoids sqrt() or float errors.
        double inner = (radius - 0.5) * (radius - 0.5);
        double outer = (radius + 0.5) * (radius + 0.5);
        double flange = (radius + 1.3) * (radius + 1.3);

        BlockState plating = RustFeature.plating();
        for (int u = -radius - 1; u <= radius + 1; u++) {  // lateral
            for (int v = -radius - 1; v <= radius + 1; v++) {  // vertical
                int d = u * u + v * v;
                BlockPos pos = at(t, u, center + v);
                // Inside the bridge span the core is forced to air or plating; in the heads it
                // only fills open cells, so terrain is kept there.
                if (d <= inner) {
                    if (bridging)
                        sink.set(pos, hollow ? Blocks.AIR.defaultBlockState() : plating);
                    else if (sink.isOpen(pos))
                        sink.set(pos, plating);
                } else if (d <= outer)
                    sink.set(pos, plating);
                else if (ring && d <= flange) {
                    // The top of the ring is left off, and rings never overwrite existing blocks.
                    if (v < radius && sink.isOpen(pos))
                        sink.set(pos, (u + v) % 2 == 0 ? RustworksBlocks.RUSTSLATE.get().defaultBlockState() : plating);
                }
            }
        }

        if (t == valveAt) {
            // The valve sits on the side wall at center height, just outside the shell.
            BlockPos pos = at(t, valveSide * (radius + 1), center);
            if (sink.isOpen(pos)) {
                Direction side = dir.getClockWise();
                sink.set(pos, RustFeature.valve(valveSide > 0 ? side : side.getOpposite()));
            }
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("X", x);
        tag.putInt("Z", z);
        tag.putInt("Dir", dir.get2DDataValue());
        tag.putInt("A", a);
        tag.putInt("B", b);
        tag.putInt("HA", ha);
        tag.putInt("HB", hb);
        tag.putInt("Radius", radius);
        tag.putInt("Sag", sag);
        tag.putBoolean("Hollow", hollow);
        tag.putInt("BreakStart", breakStart);
        tag.putInt("BreakEnd", breakEnd);
        tag.putInt("ValveAt", valveAt);
        tag.putInt("ValveSide", valveSide);
        return tag;
    }

    public static PipeBridge load(CompoundTag tag) {
        return new PipeBridge(McNbt.getInt(tag, "X"), McNbt.getInt(tag, "Z"), Direction.from2DDataValue(McNbt.getInt(tag, "Dir")),
                McNbt.getInt(tag, "A"), McNbt.getInt(tag, "B"),
                McNbt.getInt(tag, "HA"), McNbt.getInt(tag, "HB"),
                McNbt.getInt(tag, "Radius"), McNbt.getInt(tag, "Sag"),
                McNbt.getBoolean(tag, "Hollow"),
                McNbt.getInt(tag, "BreakStart"), McNbt.getInt(tag, "BreakEnd"),
                McNbt.getInt(tag, "ValveAt"), McNbt.getInt(tag, "ValveSide"));
    }
}
