// Plain stand-in for the host's net.minecraft.world.level.levelgen.carver.WorldCarver.
package net.minecraft.world.level.levelgen.carver;

import java.util.function.Function;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;

/** Carves into a chunk from a source chunk nearby. */
public abstract class WorldCarver<C extends CarverConfiguration> {
    private final Codec<C> codec;

    public WorldCarver(Codec<C> codec) {
        this.codec = codec;
    }

    public Codec<C> codec() {
        return codec;
    }

    public ConfiguredWorldCarver<C> configured(C config) {
        return new ConfiguredWorldCarver<>(this, config);
    }

    /** How many chunks away a source chunk may carve into this one. */
    public int getRange() {
        return 4;
    }

    public abstract boolean isStartChunk(C config, RandomSource random);

    public abstract boolean carve(CarvingContext context, C config, ChunkAccess chunk,
                                  Function<BlockPos, Holder<Biome>> biomes, RandomSource random, Aquifer aquifer,
                                  ChunkPos source, CarvingMask mask);

    protected boolean canReplaceBlock(C config, BlockState state) {
        for (Holder<net.minecraft.world.level.block.Block> block : config.replaceable) {
            if (state.is(block.value())) return true;
        }
        return false;
    }
}
