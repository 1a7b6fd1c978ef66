// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.RandomOffsetPlacement.
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

/** Moves the position by a triangular random offset: {@code a - b} with a and b uniform in [0, spread]. */
public class RandomOffsetPlacement extends PlacementModifier {
    private final int xzSpread;
    private final int ySpread;

    private RandomOffsetPlacement(int xzSpread, int ySpread) {
        this.xzSpread = xzSpread;
        this.ySpread = ySpread;
    }

    public static RandomOffsetPlacement ofTriangle(int xzSpread, int ySpread) {
        return new RandomOffsetPlacement(xzSpread, ySpread);
    }

    private static int triangle(RandomSource random, int spread) {
        return spread <= 0 ? 0 : random.nextInt(spread + 1) - random.nextInt(spread + 1);
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        int dx = triangle(random, xzSpread);
        int dy = triangle(random, ySpread);
        int dz = triangle(random, xzSpread);
        return Stream.of(pos.offset(dx, dy, dz));
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.plain();
    }
}
