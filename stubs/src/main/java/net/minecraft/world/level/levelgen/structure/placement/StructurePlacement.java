// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.placement.StructurePlacement.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Locale;
import java.util.Optional;
import java.util.stream.IntStream;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.data.DataPaths;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/** Decides which chunks may start a structure of a set. */
public abstract class StructurePlacement {
    /**
     * Accepts any three ints, unlike the game's offset codec, which limits each component to 16
     * either way.
     */
    private static final Codec<Vec3i> OFFSET_CODEC = Codec.INT_STREAM.comapFlatMap(
        stream -> {
            int[] v = stream.toArray();
            return v.length == 3 ? DataResult.success(new Vec3i(v[0], v[1], v[2]))
                : DataResult.error(() -> "Offset needs 3 ints, got " + v.length);
        },
        v -> IntStream.of(v.getX(), v.getY(), v.getZ()));

    private final Vec3i locateOffset;
    private final FrequencyReductionMethod frequencyReductionMethod;
    private final float frequency;
    private final int salt;
    private final Optional<ExclusionZone> exclusionZone;

    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency,
                                 int salt, Optional<ExclusionZone> exclusionZone) {
        this.locateOffset = locateOffset;
        this.frequencyReductionMethod = frequencyReductionMethod;
        this.frequency = frequency;
        this.salt = salt;
        this.exclusionZone = exclusionZone;
    }

    protected static <S extends StructurePlacement> Products.P5<S, Vec3i, FrequencyReductionMethod, Float, Integer,
        Optional<ExclusionZone>> placementCodec(RecordCodecBuilder.Instance<S> instance) {
        return instance.group(
            OFFSET_CODEC.optionalFieldOf("locate_offset", Vec3i.ZERO).forGetter(StructurePlacement::locateOffset),
            FrequencyReductionMethod.CODEC.optionalFieldOf("frequency_reduction_method", FrequencyReductionMethod.DEFAULT)
                .forGetter(StructurePlacement::frequencyReductionMethod),
            Codec.FLOAT.optionalFieldOf("frequency", 1.0F).forGetter(StructurePlacement::frequency),
            Codec.INT.fieldOf("salt").forGetter(StructurePlacement::salt),
            ExclusionZone.CODEC.optionalFieldOf("exclusion_zone").forGetter(StructurePlacement::exclusionZone));
    }

    public Vec3i locateOffset() {
        return locateOffset;
    }

    public FrequencyReductionMethod frequencyReductionMethod() {
        return frequencyReductionMethod;
    }

    public float frequency() {
        return frequency;
    }

    public int salt() {
        return salt;
    }

    public Optional<ExclusionZone> exclusionZone() {
        return exclusionZone;
    }

    /** Whether a structure of this set may start in chunk (x, z). */
    public boolean isStructureChunk(ChunkGeneratorStructureState state, int x, int z) {
        // The frequency reduction method and exclusion zone go unused here: a spread chunk passes
        // on one seeded draw against frequency, whereas the game picks its reducer by method and
        // also rejects chunks inside the exclusion zone.
        if (!isPlacementChunk(state, x, z)) return false;
        if (frequency < 1.0F) {
            WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
            random.setLargeFeatureSeedWithSalt(state.getLevelSeed(), x, z, salt);
            return random.nextFloat() < frequency;
        }
        return true;
    }

    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z);

    public abstract StructurePlacementType<?> type();

    public enum FrequencyReductionMethod {
        DEFAULT,
        LEGACY_TYPE_1,
        LEGACY_TYPE_2,
        LEGACY_TYPE_3;

        /**
         * An unknown name makes valueOf throw IllegalArgumentException, where the game's codec
         * returns a parse error.
         */
        static final Codec<FrequencyReductionMethod> CODEC = Codec.STRING.xmap(
            name -> valueOf(name.toUpperCase(Locale.ROOT)), m -> m.name().toLowerCase(Locale.ROOT));
    }

    /** Keeps starts at least {@code chunkCount} chunks away from starts of another set; written out, not read back. */
    public record ExclusionZone(Holder<StructureSet> otherSet, int chunkCount) {
        static final Codec<ExclusionZone> CODEC = DataPaths.fieldsCodec("Exclusion zones");
    }
}
