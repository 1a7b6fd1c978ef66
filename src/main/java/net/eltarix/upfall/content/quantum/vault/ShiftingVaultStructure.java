/*
 * Places shifting vaults during structure generation. For each chunk it looks near the chunk's
 * middle for a pocket site sealed in rock, plus a tunnel from the pocket's door to open cave, and
 * emits one ShiftingVaultPiece there. findGenerationPoint first checks a shared cache of results
 * keyed by world seed and chunk. On a miss it runs find, which tries candidate footprints through
 * fit and hands the first that fits to VaultTunnel.dig. All world reads go through the Terrain
 * interface, so find and fit work against any implementation of it.
 */
package net.eltarix.upfall.content.quantum.vault;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.ToDoubleFunction;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.content.quantum.QuantumStructures;
import net.eltarix.upfall.content.quantum.cave.GasCaveNetworks;
import net.eltarix.upfall.worldgen.SurfaceSampler;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

import org.jetbrains.annotations.Nullable;

/**
 * A shifting vault: a pocket sealed in solid rock, reached by a tunnel dug
 * from its door out to nearby open cave.
 */
public class ShiftingVaultStructure extends Structure {

    /**
     * The codec carries only the structure settings, since the structure has no parameters of its
     * own.
     */
    public static final MapCodec<ShiftingVaultStructure> CODEC = simpleCodec(ShiftingVaultStructure::new);

    /**
     * SEARCH with SEARCH_STEP gives offsets -32, 0 and 32 on each axis, so find tries at most nine
     * footprints per chunk.
     */
    private static final int SEARCH = 32;
    private static final int SEARCH_STEP = 32;
    /**
     * Spacing in blocks between the rock columns fit tests along the footprint's edges and across
     * its interior.
     */
    private static final int COLUMN_STEP = 4;
    /**
     * Half-width of the horizontal square, centred on the chunk middle, that the tunnel and its
     * branches must stay inside; only x and z are checked against it.
     */
    private static final int REACH = 112;

    /** Where a site goes and its entrance tunnel. */
    public record Site(BlockPos origin, VaultTunnel.Path tunnel) {}

    /**
     * Pairing the world seed with the chunk keeps cached results from different worlds apart.
     */
    private record Key(long seed, long chunk) {}

    /**
     * The map is access-ordered, so once it holds more than 256 entries the least recently read or
     * written one is dropped. Failed searches are stored as Optional.empty, so a null from get
     * means the chunk was never searched.
     */
    private static final Map<Key, Optional<Site>> SITES = new LinkedHashMap<>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Key, Optional<Site>> eldest) {
            return size() > 256;
        }
    };

    public ShiftingVaultStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Key key = new Key(context.seed(), McChunks.key(context.chunkPos()));
        Optional<Site> site;
        // The lock is held only for map access and the search runs unlocked, so two threads may
        // search the same chunk at once and the later put wins.
        synchronized (SITES) { site = SITES.get(key); }
        if (site == null) {
            Terrain terrain = Terrain.of(context.chunkGenerator(), context.heightAccessor(), context.randomState());
            // The random source is seeded only from the world seed and the chunk, so a chunk that
            // is evicted and searched again gets the same random draws.
            site = Optional.ofNullable(find(terrain, context.chunkPos(),
                    RandomSource.create(context.seed() ^ McChunks.key(context.chunkPos())),
                    UpfallConfig.getInt(UpfallConfig.VAULT_MARGIN)));
            synchronized (SITES) { SITES.put(key, site); }
        }
        if (site.isEmpty()) return Optional.empty();
        Site found = site.get();
        // The per-piece seed comes from the context's random and is not cached, unlike the site
        // itself.
        long instanceSeed = context.random().nextLong();
        return Optional.of(new GenerationStub(found.origin(),
                builder -> builder.addPiece(new ShiftingVaultPiece(found.origin(), instanceSeed, found.tunnel()))));
    }

    /**
     * Find a pocket position near this chunk with room in solid rock, plus a
     * tunnel dug from its door out to open cave; null when nothing in range
     * fits.
     */
    @Nullable
    public static Site find(Terrain terrain, ChunkPos chunk, RandomSource random, int margin) {
        int minLength = UpfallConfig.getInt(UpfallConfig.VAULT_TUNNEL_MIN);
        // Forces the maximum above the minimum, so dig always has at least one probing step; for
        // example, min 40 and max 30 give 41.
        int maxLength = Math.max(minLength + 1, UpfallConfig.getInt(UpfallConfig.VAULT_TUNNEL_MAX));
        BoundingBox reach = new BoundingBox(
                chunk.getMiddleBlockX() - REACH, 0, chunk.getMiddleBlockZ() - REACH,
                chunk.getMiddleBlockX() + REACH, 0, chunk.getMiddleBlockZ() + REACH);
        for (int ox = -SEARCH; ox <= SEARCH; ox += SEARCH_STEP) {
            for (int oz = -SEARCH; oz <= SEARCH; oz += SEARCH_STEP) {
                // The -12 and -14 shifts roughly centre the 24 by 29 footprint on each search
                // point.
                BlockPos origin = fit(terrain, chunk.getMiddleBlockX() + ox - 12,
                        chunk.getMiddleBlockZ() + oz - 14, margin);
                if (origin == null) continue;
                // The layout is built with seed 0 here just to read its door and bounds for the
                // tunnel; the piece later gets the instance seed.
                ShiftingVaultLayout layout = new ShiftingVaultLayout(origin, 0L);
                VaultTunnel.Path tunnel = VaultTunnel.dig(layout.door(),
                        layout.bounds().inflatedBy(2), reach, minLength, maxLength, random, terrain::density);
                if (tunnel != null) return new Site(origin, tunnel);
            }
        }
        return null;
    }

    /**
     * Pocket floor position for the footprint at the given corner: the
     * margin-expanded footprint must keep its lowest sampled surface high
     * enough above y 72, and sampled columns along its edges and inside it
     * must be solid over the pocket's height plus the margin. Sampling steps
     * are clamped so the far edges are always checked.
     */
    @Nullable
    static BlockPos fit(Terrain terrain, int footprintX, int footprintZ, int margin) {
        int minX = footprintX - margin;
        int minZ = footprintZ - margin;
        int maxX = footprintX + 24 - 1 + margin;
        int maxZ = footprintZ + 29 - 1 + margin;
        int groundY = Integer.MAX_VALUE;
        // The step is clamped to maxX so the last sample lands exactly on the far edge, and the
        // break on x == maxX ends the loop; for example, minX 0 and maxX 30 sample 0, 8, 16, 24
        // and 30.
        for (int x = minX; ; x = Math.min(x + 8, maxX)) {
            for (int z = minZ; ; z = Math.min(z + 8, maxZ)) {
                groundY = Math.min(groundY, terrain.surface(x, z));
                // Rejects as soon as any sample is too low: the lowest surface must be at least 85
                // plus twice the margin, which keeps lowY at 73 or higher.
                if (groundY - margin * 2 - 10 - 3 < 72) {
                    return null;
                }
                if (z == maxZ) break;
            }
            if (x == maxX) break;
        }
        // The pocket top sits margin plus 3 below the lowest sampled surface and its floor 9 below
        // that, giving a 10-block-tall interior; groundY 100 and margin 2 give topY 95, floorY 86,
        // lowY 84 and highY 97.
        int topY = groundY - margin - 3;
        int floorY = topY - 10 + 1;
        int lowY = floorY - margin;
        int highY = topY + margin;
        // Tests columns on both z edges, then on both x edges, stepping and clamping like the
        // surface scan so the corners are included.
        for (int x = minX; ; x = Math.min(x + COLUMN_STEP, maxX)) {
            if (!terrain.solid(x, minZ, lowY, highY) || !terrain.solid(x, maxZ, lowY, highY))
                return null;
            if (x == maxX) break;
        }
        for (int z = minZ; ; z = Math.min(z + COLUMN_STEP, maxZ)) {
            if (!terrain.solid(minX, z, lowY, highY) || !terrain.solid(maxX, z, lowY, highY))
                return null;
            if (z == maxZ) break;
        }
        // The interior grid starts one step in and stops before the far edges, which the edge
        // loops already covered.
        for (int x = minX + COLUMN_STEP; x < maxX; x += COLUMN_STEP)
            for (int z = minZ + COLUMN_STEP; z < maxZ; z += COLUMN_STEP)
                if (!terrain.solid(x, z, lowY, highY))
                    return null;
        // Returns the unexpanded footprint corner at floor height, not the margin-expanded corner.
        return new BlockPos(footprintX, floorY, footprintZ);
    }

    @Override
    public StructureType<?> type() {
        return QuantumStructures.SHIFTING_VAULT_TYPE.get();
    }

    /** The world queries site placement needs. */
    public interface Terrain {
        /**
         * Surface height of the column; fit uses the lowest sample as its ground level.
         */
        int surface(int x, int z);

        /** True when no block from {@code lowY} to {@code highY} in the column is air. */
        boolean solid(int x, int z, int lowY, int highY);

        /** Terrain density used to steer the tunnel. */
        double density(BlockPos pos);

        /**
         * Binds the three queries to one generator, height accessor and random state, building the
         * surface sampler and density function once for all later calls.
         */
        static Terrain of(ChunkGenerator generator, LevelHeightAccessor height, RandomState state) {
            SurfaceSampler sampler = new SurfaceSampler(generator, height, state);
            ToDoubleFunction<BlockPos> density = GasCaveNetworks.interpolated(
                    state.router().finalDensity());
            return new Terrain() {
                @Override
                public int surface(int x, int z) {
                    return sampler.height(x, z);
                }

                @Override
                public boolean solid(int x, int z, int lowY, int highY) {
                    // Each call fetches the base column from the generator and scans from lowY to
                    // highY inclusive, stopping at the first air block.
                    NoiseColumn column = generator.getBaseColumn(x, z, height, state);
                    for (int y = lowY; y <= highY; y++)
                        if (column.getBlock(y).isAir()) return false;
                    return true;
                }

                @Override
                public double density(BlockPos pos) {
                    return density.applyAsDouble(pos);
                }
            };
        }
    }
}
