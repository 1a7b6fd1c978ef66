// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.PlacedFeature.
package net.minecraft.world.level.levelgen.placement;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** A configured feature with the modifiers that pick where it goes. */
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement) {
    /** Runs the modifiers from {@code origin} and places the feature at every position they give. */
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // The top feature is always set here; Minecraft's place leaves it empty and sets it only
        // when checking biomes.
        PlacementContext context = new PlacementContext(level, generator, Optional.of(this));
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier modifier : placement) {
            Stream<BlockPos> in = positions;
            positions = in.flatMap(pos -> modifier.getPositions(context, random, pos));
        }
        ConfiguredFeature<?, ?> configured = feature.value();
        boolean[] placed = {false};
        positions.forEach(pos -> {
            if (configured.place(level, generator, random, pos)) placed[0] = true;
        });
        return placed[0];
    }
}
