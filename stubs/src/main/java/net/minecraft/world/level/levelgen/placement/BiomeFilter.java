// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.BiomeFilter.
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

/** Keeps positions in biomes that list the feature being placed. */
public class BiomeFilter extends PlacementModifier {
    private static final BiomeFilter INSTANCE = new BiomeFilter();

    public static BiomeFilter biome() {
        return INSTANCE;
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        // A missing top feature makes this stub drop the position, while the game throws
        // IllegalStateException.
        PlacedFeature feature = context.topFeature().orElse(null);
        Holder<Biome> biome = context.getLevel().getLevel().getBiome(pos);
        boolean listed = feature != null && biome != null && biome.value().getGenerationSettings().features().stream()
                .anyMatch(step -> step.stream().anyMatch(placed -> placed.value().equals(feature)));
        return listed ? Stream.of(pos) : Stream.empty();
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.plain();
    }
}
