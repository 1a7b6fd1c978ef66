// Plain stand-in for the host's net.minecraft.world.entity.ai.village.poi.PoiManager.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Points of interest by position. The level reports every block change, and a position is a point
 * of interest while its state is one a registered type matches. Tickets are not kept.
 */
public class PoiManager {
    private final Map<BlockPos, PoiRecord> records = new HashMap<>();

    public void updatePoiOnBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
        BlockPos at = pos.immutable();
        records.remove(at);
        forState(newState).ifPresent(type -> records.put(at, new PoiRecord(at, type)));
    }

    private static Optional<Holder<PoiType>> forState(BlockState state) {
        Registry<PoiType> registry = BuiltInRegistries.registry(Registries.POINT_OF_INTEREST_TYPE);
        for (PoiType type : registry) {
            if (type.is(state)) return Optional.of(registry.wrapAsHolder(type));
        }
        return Optional.empty();
    }

    /** Drops records whose block no longer holds a matching state. */
    public void ensureLoadedAndValid(LevelReader level, BlockPos center, int radius) {
        records.values().removeIf(record -> inSquare(record.getPos(), center, radius)
                && !record.getPoiType().value().is(level.getBlockState(record.getPos())));
    }

    /**
     * The occupancy argument is ignored, so every record in the square passes whatever occupancy
     * is asked for.
     */
    public Stream<PoiRecord> getInSquare(Predicate<Holder<PoiType>> type, BlockPos center, int radius,
                                         Occupancy occupancy) {
        return records.values().stream()
                .filter(record -> inSquare(record.getPos(), center, radius) && type.test(record.getPoiType()));
    }

    public Optional<BlockPos> findClosest(Predicate<Holder<PoiType>> type, BlockPos pos, int distance,
                                          Occupancy occupancy) {
        double max = (double) distance * distance;
        return getInSquare(type, pos, distance, occupancy)
                .map(PoiRecord::getPos)
                .filter(p -> p.distSqr(pos) <= max)
                .min(Comparator.comparingDouble(p -> p.distSqr(pos)));
    }

    private static boolean inSquare(BlockPos pos, BlockPos center, int radius) {
        return Math.abs(pos.getX() - center.getX()) <= radius && Math.abs(pos.getZ() - center.getZ()) <= radius;
    }

    public enum Occupancy {
        HAS_SPACE, IS_OCCUPIED, ANY;
    }
}
