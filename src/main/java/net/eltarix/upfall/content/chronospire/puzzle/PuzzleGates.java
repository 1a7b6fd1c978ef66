package net.eltarix.upfall.content.chronospire.puzzle;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.content.chronospire.block.ChronoSealBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Relative boxes whose chrono seals open when a puzzle is solved; falls
 * back to a single default box when none were added.
 */
public final class PuzzleGates {

    /** Used when no boxes were added: a 13x11x13 region around the
     * origin. */
    private static final BoundingBox DEFAULT =
            new BoundingBox(-6, -2, -6, 6, 8, 6);

    /**
     * Each box is stored as a list of six ints: minX, minY, minZ, maxX, maxY and maxZ.
     */
    private static final Codec<List<int[]>> GATES = Codec.INT_STREAM
            .xmap(IntStream::toArray, Arrays::stream).listOf();

    private final List<BoundingBox> boxes = new ArrayList<>();

    public void add(BoundingBox relative) {
        boxes.add(relative);
    }

    public List<BoundingBox> boxes() {
        // An empty list never reaches callers. DEFAULT stands in, but it is never added to boxes,
        // so save writes nothing for it.
        return boxes.isEmpty() ? List.of(DEFAULT) : boxes;
    }

    /** Open every loaded chrono seal inside each box at
     * {@code origin}; returns how many seals actually opened. */
    public int open(ServerLevel level, BlockPos origin) {
        int opened = 0;
        for (BoundingBox box : boxes()) {
            // Box coordinates are relative to origin, and both corners are inclusive. The default
            // box scans 13*11*13 = 1859 positions.
            for (BlockPos pos : BlockPos.betweenClosed(
                    origin.offset(box.minX(), box.minY(), box.minZ()),
                    origin.offset(box.maxX(), box.maxY(), box.maxZ()))) {
                // Unloaded positions are skipped rather than loaded, so seals in unloaded chunks
                // stay shut. Only seals that report a change are counted.
                if (level.isLoaded(pos) && ChronoSealBlock.open(level, pos)) {
                    opened++;
                }
            }
        }
        return opened;
    }

    public void save(DataOut out) {
        List<int[]> list = new ArrayList<>();
        for (BoundingBox box : boxes) {
            list.add(new int[] { box.minX(), box.minY(), box.minZ(),
                    box.maxX(), box.maxY(), box.maxZ() });
        }
        out.store("Gates", GATES, list);
    }

    public void load(DataIn in) {
        // Load replaces the list instead of adding to it. Arrays whose length is not 6 are dropped
        // silently.
        boxes.clear();
        for (int[] v : in.read("Gates", GATES).orElse(List.of())) {
            if (v.length == 6) {
                boxes.add(new BoundingBox(v[0], v[1], v[2], v[3], v[4], v[5]));
            }
        }
    }
}
