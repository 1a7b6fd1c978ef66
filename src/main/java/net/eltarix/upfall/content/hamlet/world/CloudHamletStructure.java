package net.eltarix.upfall.content.hamlet.world;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.content.hamlet.HamletStructures;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.ReliquaryZones;
import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * A cloud hamlet — a hamlet built a little above the cloud tops.
 *
 * It is placed only where every sampled column around the chunk centre has its
 * highest solid block at or below {@link #CLOUD_LIMIT}, away from reliquary
 * clearings, and mostly in the Mistsea.
 */
public class CloudHamletStructure extends Structure {

    public static final MapCodec<CloudHamletStructure> CODEC = simpleCodec(CloudHamletStructure::new);

    /** Offsets (in blocks) from the chunk centre at which the cloud top is sampled. */
    private static final int[][] SAMPLES = {
            {0, 0}, {26, 0}, {-26, 0}, {0, 26}, {0, -26},
            {18, 18}, {-18, 18}, {18, -18}, {-18, -18}
    };

    /** The highest a sampled cloud top may be for the site to be accepted. */
    private static final int CLOUD_LIMIT = 63;

    /** The height from which each column is scanned downward for the cloud top. */
    private static final int SCAN_TOP = 130;

    public CloudHamletStructure(final StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(final GenerationContext context) {
        final ChunkPos chunk = context.chunkPos();
        final WorldgenRandom random = context.random();
        final int x = chunk.getMiddleBlockX();
        final int z = chunk.getMiddleBlockZ();

        // Stay out of reliquary clearings.
        if (ReliquaryZones.of(context.randomState()).clearing(x, z) > 0.0D) return Optional.empty();

        // The highest cloud top under the footprint; reject the site if any sample is too high.
        int cloudTop = 50;

        for (final int[] sample : SAMPLES) {
            final NoiseColumn column = context.chunkGenerator().getBaseColumn(
                    x + sample[0], z + sample[1], context.heightAccessor(), context.randomState());
            int y = SCAN_TOP;
            // A column that is all air down to the floor leaves cloudTop unchanged.
            while (y > McLevel.minY(context.heightAccessor())) {
                if (column.getBlock(y).isAir()) {
                    y--;
                    continue;
                }
                // The first solid block from above is the cloud top; a single sample over the
                // limit rejects the whole site.
                if (y > CLOUD_LIMIT) return Optional.empty();
                cloudTop = Math.max(cloudTop, y);
                break;
            }
        }

        // Always allowed in the Mistsea; elsewhere only one in four candidates.
        final boolean mistsea = context.biomeSource()
                .getNoiseBiome(QuartPos.fromBlock(x),
                        QuartPos.fromBlock(cloudTop),
                        QuartPos.fromBlock(z),
                        context.randomState().sampler())
                .is(ModBiomes.MISTSEA);
        // The random roll is drawn only outside the Mistsea, so a Mistsea site uses one fewer draw
        // before planning.
        if (!mistsea && random.nextInt(4) != 0)
            return Optional.empty();

        // The hamlet centre sits 9 to 11 blocks above the cloud top.
        final BlockPos center = new BlockPos(x, cloudTop + 9 + random.nextInt(3), z);
        final HamletLayout.Plan plan = HamletLayout.plan(random, center);
        return Optional.of(new GenerationStub(center, builder -> HamletPieces.addPieces(builder, plan, random)));
    }

    @Override
    public StructureType<?> type() {
        return HamletStructures.CLOUD_HAMLET_TYPE.get();
    }
}
