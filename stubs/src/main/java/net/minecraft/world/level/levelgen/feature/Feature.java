// Plain stand-in for the host's net.minecraft.world.level.levelgen.feature.Feature.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<OreConfiguration> ORE = register("ore", new OreFeature());
    public static final Feature<SimpleBlockConfiguration> SIMPLE_BLOCK = register("simple_block", new SimpleBlockFeature());

    private final Codec<FC> codec;

    public Feature(Codec<FC> codec) {
        this.codec = codec;
    }

    private static <F extends Feature<?>> F register(String name, F feature) {
        if (BuiltInRegistries.registry(Registries.FEATURE) instanceof MappedRegistry<Feature<?>> registry) {
            registry.register(ResourceKey.create(Registries.FEATURE, Identifier.withDefaultNamespace(name)), feature);
        }
        return feature;
    }

    public Codec<FC> codec() {
        return codec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    /**
     * The host returns false without placing when the level cannot write at the origin; this stub
     * skips that check.
     */
    public boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return place(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config));
    }

    protected void setBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 3);
    }

    /** A blob of up to {@code size} blocks around the origin; each block replaces what the first matching target accepts. */
    private static final class OreFeature extends Feature<OreConfiguration> {
        OreFeature() {
            super(null);
        }

        /**
         * Fills a jittered ball of roughly size blocks around the origin, not the host's shape of
         * blobs strung along a random line, so the placed blocks differ.
         */
        @Override
        public boolean place(FeaturePlaceContext<OreConfiguration> context) {
            OreConfiguration config = context.config();
            WorldGenLevel level = context.level();
            RandomSource random = context.random();
            BlockPos origin = context.origin();
            double radius = Math.max(0.5, Math.cbrt(config.size * 3.0 / (4.0 * Math.PI)));
            int r = (int) Math.ceil(radius);
            boolean placed = false;
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        double jitter = radius * (0.75 + 0.5 * random.nextDouble());
                        if (dx * dx + dy * dy + dz * dz > jitter * jitter) continue;
                        BlockPos pos = origin.offset(dx, dy, dz);
                        if (!level.ensureCanWrite(pos)) continue;
                        BlockState current = level.getBlockState(pos);
                        for (OreConfiguration.TargetBlockState target : config.targetStates) {
                            if (!target.target.test(current, random)) continue;
                            if (config.discardChanceOnAirExposure > 0 && exposed(level, pos)
                                && random.nextFloat() < config.discardChanceOnAirExposure) break;
                            level.setBlock(pos, target.state, 2);
                            placed = true;
                            break;
                        }
                    }
                }
            }
            return placed;
        }

        private static boolean exposed(WorldGenLevel level, BlockPos pos) {
            for (Direction direction : Direction.values()) {
                if (level.getBlockState(pos.relative(direction)).isAir()) return true;
            }
            return false;
        }
    }

    /** One block from the provider at the origin, if it can survive there. */
    private static final class SimpleBlockFeature extends Feature<SimpleBlockConfiguration> {
        SimpleBlockFeature() {
            super(null);
        }

        @Override
        public boolean place(FeaturePlaceContext<SimpleBlockConfiguration> context) {
            // The host also places both halves of double plants and schedules a tick when
            // scheduleTick is set; here that flag is ignored and one block is set.
            BlockState state = context.config().toPlace().getState(context.random(), context.origin());
            if (!state.canSurvive(context.level(), context.origin())) return false;
            context.level().setBlock(context.origin(), state, 2);
            return true;
        }
    }
}
