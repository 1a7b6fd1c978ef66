// Plain stand-in for the host's net.minecraft.util.BlockUtil.
package net.minecraft.util;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockUtil {
    /**
     * The largest rectangle of matching blocks (in the plane of the two axes) that contains
     * {@code center}, at most {@code limit} blocks from it on each side of each axis.
     */
    public static FoundRectangle getLargestRectangleAround(BlockPos center, Direction.Axis axis1, int limit1,
                                                           Direction.Axis axis2, int limit2, Predicate<BlockPos> predicate) {
        int lo = 0;
        while (lo > -limit1 && predicate.test(center.relative(axis1, lo - 1))) lo--;
        int hi = 0;
        while (hi < limit1 && predicate.test(center.relative(axis1, hi + 1))) hi++;
        int n = hi - lo + 1;
        int[] down = new int[n];
        int[] up = new int[n];
        for (int k = 0; k < n; k++) {
            BlockPos column = center.relative(axis1, lo + k);
            while (down[k] < limit2 && predicate.test(column.relative(axis2, -down[k] - 1))) down[k]++;
            while (up[k] < limit2 && predicate.test(column.relative(axis2, up[k] + 1))) up[k]++;
        }
        int centerIndex = -lo;
        int bestArea = 0, bestI = centerIndex, bestWidth = 1, bestDown = 0, bestHeight = 1;
        for (int i = 0; i <= centerIndex; i++) {
            int minDown = Integer.MAX_VALUE, minUp = Integer.MAX_VALUE;
            for (int k = i; k < centerIndex; k++) {
                minDown = Math.min(minDown, down[k]);
                minUp = Math.min(minUp, up[k]);
            }
            for (int j = centerIndex; j < n; j++) {
                minDown = Math.min(minDown, down[j]);
                minUp = Math.min(minUp, up[j]);
                int width = j - i + 1;
                int height = minDown + minUp + 1;
                if (width * height > bestArea) {
                    bestArea = width * height;
                    bestI = i;
                    bestWidth = width;
                    bestDown = minDown;
                    bestHeight = height;
                }
            }
        }
        BlockPos min = center.relative(axis1, lo + bestI).relative(axis2, -bestDown);
        return new FoundRectangle(min, bestWidth, bestHeight);
    }

    public static class FoundRectangle {
        public final BlockPos minCorner;
        public final int axis1Size;
        public final int axis2Size;

        public FoundRectangle(BlockPos minCorner, int axis1Size, int axis2Size) {
            this.minCorner = minCorner;
            this.axis1Size = axis1Size;
            this.axis2Size = axis2Size;
        }
    }
}
