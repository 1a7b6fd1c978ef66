package net.eltarix.upfall.content.rustworks.worldgen;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.HashCommon;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.content.engine.EngineStructures;
import net.eltarix.upfall.content.engine.worldgen.StalledEngineStructure;
import net.eltarix.upfall.worldgen.SurfaceSampler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/**
 * A rusted pipe bridge. Each candidate chunk plans at most one bridge with a seeded search; plans are
 * cached per seed and chunk, and a bridge is dropped when a stronger neighbouring chunk's plan overlaps it.
 */
public class PipeBridgeStructure extends Structure {

	public static final MapCodec<PipeBridgeStructure> CODEC = simpleCodec(PipeBridgeStructure::new);

	/* Number of seeded searches tried per chunk before giving up. */
	private static final int ATTEMPTS = 3;

	/* Height at which the chunk's biome is probed before any search runs. */
	private static final int BIOME_PROBE_Y = 128;

	/* How far a bridge's bounds may extend beyond its start chunk. */
	private static final int REACH = 128;

	/**
	 * Extra blocks added around this bridge's bounds before testing them against a stronger
	 * neighbour's plan, so bridges that come this close count as overlapping.
	 */
	private static final int CONFLICT_MARGIN = 6;

	/* Minimum horizontal distance between a bridge and a stalled engine site. */
	private static final int ENGINE_CLEARANCE = 44;

	/**
	 * Plans depend on both the world seed and the chunk, so a cached plan from one world is never
	 * reused for another.
	 */
	private record Key(long seed, long chunk) {
	}

	/**
	 * Access-ordered map that evicts the least recently used plan once it holds more than 4096
	 * entries. Every access is synchronized on the map itself, because a get reorders entries as
	 * well.
	 */
	private static final Map<Key, Optional<PipeBridge>> PLANS = new LinkedHashMap<Key, Optional<PipeBridge>>(256, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<Key, Optional<PipeBridge>> eldest) {
			return size() > 4096;
		}
	};

	public PipeBridgeStructure(StructureSettings settings) {
		super(settings);
	}

	@Override
	protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
		Optional<PipeBridge> plan = plan(context, context.chunkPos());

		/* Only a stronger neighbour whose plan reaches into this one can cancel it. */
		if (plan.isEmpty() || overlapsStrongerNeighbour(context, plan.get())) return Optional.empty();

		PipeBridge bridge = plan.get();

		/* The start sits at the first landing; the pieces themselves come from the plan. */
		return Optional.of(new GenerationStub(
				bridge.at(bridge.a(), 0, bridge.ha()),
				builder -> PipeBridgePiece.addAll(builder, bridge)
		));
	}

	/**
	 * The lock is released while compute runs, so two threads may plan the same chunk at once.
	 * This is harmless because compute is seeded only by seed and chunk, so both store an equal
	 * result. Empty results are cached too, so a failed chunk is not searched again.
	 */
	private static Optional<PipeBridge> plan(GenerationContext context, ChunkPos chunk) {
		Key key = new Key(context.seed(), McChunks.key(chunk));
		synchronized (PLANS) {
			Optional<PipeBridge> cached = PLANS.get(key);
			if (cached != null) return cached;
		}

		Optional<PipeBridge> plan = compute(context, chunk);
		synchronized (PLANS) {
			PLANS.put(key, plan);
		}
		return plan;
	}

	/**
	 * Runs up to {@link #ATTEMPTS} searches from random points in the chunk, seeded by the world seed and
	 * chunk; the first bridge that stays within reach and clear of engines wins.
	 */
	private static Optional<PipeBridge> compute(GenerationContext context, ChunkPos chunk) {
		// A cheap single biome probe at the chunk centre rejects most chunks before any surface
		// sampling or searching.
		if (!validBiome(context, chunk.getMiddleBlockX(), BIOME_PROBE_Y, chunk.getMiddleBlockZ())) return Optional.empty();

		// The seed given here is replaced at once by the large-feature seed. This makes the
		// attempts depend only on world seed and chunk, which the plan cache and the neighbour
		// checks rely on.
		WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0));
		random.setLargeFeatureSeed(context.seed(), McChunks.x(chunk), McChunks.z(chunk));

		SurfaceSampler sampler = new SurfaceSampler(context.chunkGenerator(), context.heightAccessor(), context.randomState());
		PipeBridge.Heights heights = (x, z) -> sampler.height(x, z);
		PipeBridge.Biomes biomes = (x, y, z) -> validBiome(context, x, y, z);

		for (int i = 0; i < ATTEMPTS; i++) {
			int x = chunk.getBlockX(random.nextInt(16));
			int z = chunk.getBlockZ(random.nextInt(16));
			Optional<PipeBridge> bridge = PipeBridge.search(random, x, z, heights, biomes);

			if (bridge.isPresent() && withinReach(chunk, bridge.get().bounds()) && !nearEngine(context, bridge.get().bounds())) return bridge;
		}

		return Optional.empty();
	}

	private static boolean validBiome(GenerationContext context, int x, int y, int z) {
		return context.validBiome().test(context.biomeSource().getNoiseBiome(
				QuartPos.fromBlock(x), QuartPos.fromBlock(y), QuartPos.fromBlock(z), context.randomState().sampler()
		));
	}

	/**
	 * Bounds that stay within REACH of the start chunk are what lets overlapsStrongerNeighbour
	 * skip far-away chunks without planning them.
	 */
	private static boolean withinReach(ChunkPos chunk, BoundingBox bounds) {
		return bounds.minX() >= chunk.getMinBlockX() - REACH && bounds.maxX() <= chunk.getMaxBlockX() + REACH
				&& bounds.minZ() >= chunk.getMinBlockZ() - REACH && bounds.maxZ() <= chunk.getMaxBlockZ() + REACH;
	}

	/**
	 * Checks the stalled-engine candidates in the 3x3 regions around the bridge. Only candidate chunks close
	 * enough to matter have their actual engine site resolved.
	 */
	private static boolean nearEngine(GenerationContext context, BoundingBox bounds) {
		RandomSpreadStructurePlacement engine = placement(context, EngineStructures.STALLED_ENGINE_SET);
		if (engine == null) return false;
		int spacing = engine.spacing();
		// Converts the bridge centre to a chunk coordinate, then to an engine placement region.
		// floorDiv keeps negative coordinates in the right region, e.g. chunk -1 with spacing 32
		// gives region -1, not 0.
		int regionX = Math.floorDiv(bounds.getCenter().getX() >> 4, spacing);
		int regionZ = Math.floorDiv(bounds.getCenter().getZ() >> 4, spacing);

		for (int rx = -1; rx <= 1; rx++) {
			for (int rz = -1; rz <= 1; rz++) {
				ChunkPos candidate = engine.getPotentialStructureChunk(context.seed(), (regionX + rx) * spacing, (regionZ + rz) * spacing);
				// A coarse cut on distance to the candidate chunk's middle. Only candidates inside
				// it pay for resolving the real engine site, which is then held to
				// ENGINE_CLEARANCE.
				int clearance = 92;
				if (distanceSqr(bounds, candidate.getMiddleBlockX(), candidate.getMiddleBlockZ()) >= clearance * clearance) continue;

				Optional<BlockPos> site = StalledEngineStructure.site(context, candidate);
				if (site.isPresent() && distanceSqr(bounds, site.get().getX(), site.get().getZ()) < ENGINE_CLEARANCE * ENGINE_CLEARANCE) return true;
			}
		}

		return false;
	}

	private static int distanceSqr(BoundingBox box, int x, int z) {
		int dx = Math.max(0, Math.max(box.minX() - x, x - box.maxX()));
		int dz = Math.max(0, Math.max(box.minZ() - z, z - box.maxZ()));
		return dx * dx + dz * dz;
	}

	/* Only bridges planned by a stronger nearby chunk of this same set can refuse this one; the strength
	 * order is fixed by the seed, so two overlapping bridges never both survive. */
	private static boolean overlapsStrongerNeighbour(GenerationContext context, PipeBridge bridge) {
		RandomSpreadStructurePlacement own = placement(context, RustworksStructures.PIPE_BRIDGE_SET);
		if (own == null) return false;

		ChunkPos self = context.chunkPos();
		BoundingBox mine = bridge.bounds().inflatedBy(CONFLICT_MARGIN);
		int spacing = own.spacing();

		// Number of placement regions to scan on each side. Two bridges can touch when their start
		// chunks are up to 2*REACH + 16 + margin blocks apart. With spacing 8 that is ceil(278 /
		// 128) + 1 = 4, and the +1 allows for a candidate sitting anywhere inside its region.
		int reach = Mth.positiveCeilDiv(2 * REACH + 16 + CONFLICT_MARGIN, spacing * 16) + 1;
		int regionX = Math.floorDiv(McChunks.x(self), spacing);
		int regionZ = Math.floorDiv(McChunks.z(self), spacing);

		for (int dx = -reach; dx <= reach; dx++) {
			for (int dz = -reach; dz <= reach; dz++) {
				ChunkPos other = own.getPotentialStructureChunk(context.seed(), (regionX + dx) * spacing, (regionZ + dz) * spacing);
				// Only stronger chunks are consulted, so the recursion into plan() can never loop
				// back to this chunk.
				if (other.equals(self) || !stronger(context.seed(), other, self)) continue;

				/* Other's bridge bounds lie inside other's chunk grown by REACH, so they cannot touch this
				 * bridge unless that grown box does -- rejecting here skips planning other at all. */
				if (other.getMinBlockX() - REACH > mine.maxX() || other.getMaxBlockX() + REACH < mine.minX()
						|| other.getMinBlockZ() - REACH > mine.maxZ() || other.getMaxBlockZ() + REACH < mine.minZ()) continue;

				Optional<PipeBridge> plan = plan(context, other);
				if (plan.isPresent() && plan.get().bounds().intersects(mine)) return true;
			}
		}

		return false;
	}

	/**
	 * Total order over chunks for a given seed. The mixed hash decides, and the raw chunk key
	 * breaks ties, so two distinct chunks are never each stronger than the other.
	 */
	private static boolean stronger(long seed, ChunkPos a, ChunkPos b) {
		long ha = HashCommon.mix(seed ^ McChunks.key(a));
		long hb = HashCommon.mix(seed ^ McChunks.key(b));
		return ha != hb ? ha > hb : McChunks.key(a) > McChunks.key(b);
	}

	/**
	 * Returns null when the set is missing or does not use random-spread placement. Callers then
	 * skip the check and keep the bridge.
	 */
	private static RandomSpreadStructurePlacement placement(GenerationContext context, ResourceKey<StructureSet> key) {
		return context.registryAccess().lookup(Registries.STRUCTURE_SET)
				.flatMap(registry -> registry.get(key))
				.map(Holder::value)
				.map(StructureSet::placement)
				.filter(RandomSpreadStructurePlacement.class::isInstance)
				.map(RandomSpreadStructurePlacement.class::cast)
				.orElse(null);
	}

	@Override
	public StructureType<?> type() {
		return RustworksStructures.TYPE.get();
	}
}
