/*
 * Places one Chronospire spire chunk by chunk. Each postProcess call gets the writable box of the
 * chunk being generated and writes only the parts of the blueprint inside it. Those parts are
 * blueprint blocks (phase blocks are set to the chrono clock's current state and scheduled a
 * tick), air over leftover terrain in the carved volume, loot tables on caches, gate boxes on
 * puzzle block entities, and drift platforms. The blueprint is rebuilt from origin, rotation and
 * seed, which round-trip through the OX, OY, OZ, Rot and Seed tags.
 */
package net.eltarix.upfall.content.chronospire.worldgen;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.List;
import java.util.Map;

import net.eltarix.upfall.compat.mc.McNbt;
import net.eltarix.upfall.content.chronospire.ChronoClock;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.chronospire.block.PhaseTrackingBlock;
import net.eltarix.upfall.content.chronospire.block.entity.ChronoGnomonBlockEntity;
import net.eltarix.upfall.content.chronospire.block.entity.GlyphPedestalBlockEntity;
import net.eltarix.upfall.content.chronospire.entity.PlatformPath;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * One Chronospire spire. The piece carries only a stored origin, rotation
 * and build seed: the blueprint is rebuilt deterministically from those on
 * first use, so nothing else needs saving.
 */
public class ChronospirePiece extends StructurePiece {

    private final BlockPos origin;
    private final int rotation;
    private final long seed;
    /** Built lazily on first use and kept for the piece's life. */
    private ChronospireBlueprint blueprint;

    /**
     * The piece's bounds come from the origin alone, so they are the same for every rotation and
     * seed.
     */
    public ChronospirePiece(BlockPos origin, int rotation, long seed) {
        super(ChronoRegistries.CHRONOSPIRE_PIECE.get(), 0,
                ChronospireBlueprint.bounds(origin));
        this.origin = origin;
        this.rotation = rotation;
        this.seed = seed;
    }

    /**
     * Reads back the keys that addAdditionalSaveData writes; renaming a key on only one side loses
     * that field on load.
     */
    public ChronospirePiece(CompoundTag tag) {
        super(ChronoRegistries.CHRONOSPIRE_PIECE.get(), tag);
        this.origin = new BlockPos(McNbt.getInt(tag, "OX"),
                McNbt.getInt(tag, "OY"), McNbt.getInt(tag, "OZ"));
        this.rotation = McNbt.getInt(tag, "Rot");
        this.seed = McNbt.getLong(tag, "Seed");
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx,
                                         CompoundTag tag) {
        tag.putInt("OX", origin.getX());
        tag.putInt("OY", origin.getY());
        tag.putInt("OZ", origin.getZ());
        tag.putInt("Rot", rotation);
        tag.putLong("Seed", seed);
    }

    public int rotation() {
        return rotation;
    }

    /**
     * Synchronized so that callers on different threads build the blueprint only once and then
     * share the same instance.
     */
    public synchronized ChronospireBlueprint blueprint() {
        if (blueprint == null) {
            blueprint = ChronospireBlueprint.build(origin, rotation, seed);
        }
        return blueprint;
    }

    @Override
    public void postProcess(WorldGenLevel level,
                            StructureManager structureManager,
                            ChunkGenerator generator,
                            RandomSource random,
                            BoundingBox box,
                            ChunkPos chunkPos,
                            BlockPos pivot) {
        ChronospireBlueprint plan = blueprint();
        long now = ChronoClock.time(level.getLevel());
        BlockPos.MutableBlockPos target = new BlockPos.MutableBlockPos();
        for (Long2ObjectMap.Entry<BlockState> entry : plan.blocks()
                .long2ObjectEntrySet()) {
            long key = entry.getLongKey();
            target.set(BlockPos.getX(key), BlockPos.getY(key),
                    BlockPos.getZ(key));
            // Each block is written only by the call whose chunk box contains it, so the spire is
            // assembled across all the chunks it overlaps without writing outside the current one.
            if (!box.isInside(target)) continue;
            BlockState state = entry.getValue();
            if (state.getBlock() instanceof PhaseTrackingBlock phase) {
                state = phase.stateAt(state, now);
                level.setBlock(target, state, Block.UPDATE_CLIENTS);
                // Phases evolve with the chrono clock; the first check is
                // capped by a per-position stagger.
                level.scheduleTick(target.immutable(), phase,
                        Math.min(phase.nextCheckDelay(state, now),
                                1 + (int) Math.floorMod(key, 40L)));
            } else {
                level.setBlock(target, state, Block.UPDATE_CLIENTS);
            }
        }
        // Clear terrain left inside the carved volume wherever the
        // blueprint places nothing.
        if (boundingBox.intersects(box)) {
            // The scan covers only the overlap of this chunk's box and the piece bounds.
            int x0 = Math.max(box.minX(), boundingBox.minX());
            int x1 = Math.min(box.maxX(), boundingBox.maxX());
            int z0 = Math.max(box.minZ(), boundingBox.minZ());
            int z1 = Math.min(box.maxZ(), boundingBox.maxZ());
            int y0 = Math.max(box.minY(), boundingBox.minY());
            int y1 = Math.min(box.maxY(), boundingBox.maxY());
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    for (int y = y0; y <= y1; y++) {
                        target.set(x, y, z);
                        // Only positions inside the blueprint's cleared volume that the blueprint
                        // leaves empty and that are not already air are set to air. Placed blocks
                        // and existing air are not rewritten.
                        if (plan.inClearedVolume(target)
                                && !plan.blocks().containsKey(target.asLong())
                                && !level.getBlockState(target).isAir()) {
                            level.setBlock(target, Blocks.AIR.defaultBlockState(),
                                    Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }
        }
        for (BlockPos cache : plan.caches()) {
            if (box.isInside(cache)) {
                // Sets the loot table on the block entity placed at the cache by the block loop,
                // using the random source passed to this call.
                RandomizableContainer.setBlockEntityLootTable(level, random,
                        cache, ChronospireLoot.VAULT);
            }
        }
        // Hand each puzzle block the gate boxes it opens.
        for (Map.Entry<BlockPos, List<BoundingBox>> entry
                : plan.gates().entrySet()) {
            // The block loop has already placed these blocks, so their block entities exist when
            // the gates are handed over. A position holding neither a pedestal nor a gnomon block
            // entity gets nothing.
            if (!box.isInside(entry.getKey())) continue;
            var gateBe = level.getBlockEntity(entry.getKey());
            if (gateBe instanceof GlyphPedestalBlockEntity pedestal) {
                entry.getValue().forEach(pedestal.gates()::add);
            } else if (gateBe instanceof ChronoGnomonBlockEntity gnomon) {
                entry.getValue().forEach(gnomon.gates()::add);
            }
        }
        for (PlatformPath path : plan.platforms()) {
            // A platform is spawned only by the chunk containing its path's first point, so each
            // path gets one platform, placed at that point.
            if (!box.isInside(BlockPos.containing(path.points().get(0)))) {
                continue;
            }
            var platform = ChronoRegistries.DRIFT_PLATFORM.get()
                    .create(level.getLevel(), EntitySpawnReason.STRUCTURE);
            // If the entity type yields no entity, this path is skipped.
            if (platform == null) continue;
            platform.setPath(path);
            platform.setPos(path.points().get(0));
            level.addFreshEntity(platform);
        }
    }
}
