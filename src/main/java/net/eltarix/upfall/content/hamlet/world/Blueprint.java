/*
 * Collects a structure's planned blocks, hanging ropes, anchor links, loot containers and
 * inhabitants in memory, then writes whatever lies inside a given bounding box. Generators fill it
 * through set, link, cache, ropeDrop and inhabitant, and query it through get, isFree, isLineClear
 * and isNearInhabitant, which read only the planned data and never the world. bounds reports the
 * full extent, including each rope's reach. place writes blocks first, so the later link and loot
 * steps find the block entities that those blocks create inside the same box.
 */
package net.eltarix.upfall.content.hamlet.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.hamlet.HamletEntities;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlockEntity;
import net.eltarix.upfall.content.hamlet.block.RopeBlock;
import net.eltarix.upfall.content.hamlet.entity.Loftkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/**
 * A structure expressed as data: the blocks a generator wants in the world, the
 * loot containers, inhabitants, hanging ropes and the links between anchors.
 * {@link #place} then writes the part of it that falls inside a given box.
 */
final class Blueprint {

    private record Link(BlockPos anchor, BlockPos other) {
    }

    private record Cache(BlockPos pos, ResourceKey<LootTable> lootTable) {
    }

    private record Drop(BlockPos top, int maxLength) {
    }

    /**
     * Insertion order decides the order in which place writes blocks. Setting a position again
     * replaces its state but keeps its original place in that order.
     */
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final List<Link> links = new ArrayList<>();
    private final List<Cache> caches = new ArrayList<>();
    private final List<Drop> drops = new ArrayList<>();
    private final List<BlockPos> inhabitants = new ArrayList<>();
    /**
     * Keyed by feet position, so two inhabitants at the same feet keep only the last variant
     * given, yet both stay in inhabitants and both spawn.
     */
    private final Map<BlockPos, Integer> variants = new HashMap<>();

    void set(final BlockPos pos, final BlockState state) {
        // An immutable copy keeps a mutable position that the caller later moves from changing a
        // key already in the map.
        blocks.put(pos.immutable(), state);
    }

    void remove(final BlockPos pos) {
        blocks.remove(pos);
    }

    BlockState get(final BlockPos pos) {
        return blocks.get(pos);
    }

    boolean isFree(final BlockPos pos) {
        // A position with no planned block counts as free whatever the world holds there, and so
        // does one planned as air.
        return !blocks.containsKey(pos) || blocks.get(pos).isAir();
    }

    void link(final BlockPos anchor, final BlockPos other) {
        links.add(new Link(anchor.immutable(), other.immutable()));
    }

    void cache(final BlockPos pos, final ResourceKey<LootTable> lootTable) {
        caches.add(new Cache(pos.immutable(), lootTable));
    }

    void ropeDrop(final BlockPos top, final int maxLength) {
        drops.add(new Drop(top.immutable(), maxLength));
    }

    void inhabitant(final BlockPos feet, final int variant) {
        inhabitants.add(feet.immutable());
        variants.put(feet.immutable(), variant);
    }

    /** Whether an inhabitant already stands within a block of {@code pos}. */
    boolean isNearInhabitant(final BlockPos pos) {
        for (final BlockPos feet : inhabitants) {
            // Each axis must differ by at most one, a 3×3×3 cube. For example, feet at (0,64,0)
            // and pos (1,65,-1) count as near.
            if (Math.abs(feet.getX() - pos.getX()) <= 1
                    && Math.abs(feet.getZ() - pos.getZ()) <= 1
                    && Math.abs(feet.getY() - pos.getY()) <= 1)
                return true;
        }
        return false;
    }

    Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    int cacheCount() {
        return caches.size();
    }

    int linkCount() {
        return links.size();
    }

    int inhabitantCount() {
        return inhabitants.size();
    }

    /** Whether a sightline is clear, sampled three times per block of distance. */
    boolean isLineClear(final Vec3 from, final Vec3 to, final BlockPos... ignored) {
        final List<BlockPos> skip = List.of(ignored);
        // A distance of 2.0 gives 6 steps, so i runs 1 to 5 and samples t = 1/6 … 5/6. The
        // endpoints are never tested, and a zero distance tests nothing and returns true.
        final int steps = (int) Math.ceil(from.distanceTo(to) * 3.0D);
        for (int i = 1; i < steps; i++) {
            final BlockPos pos = BlockPos.containing(from.lerp(to, (double) i / steps));
            // Callers list positions, such as the blocks at either end, that may be occupied
            // without blocking the line.
            if (!skip.contains(pos) && !isFree(pos))
                return false;
        }
        return true;
    }

    /**
     * Everything the blueprint writes, including the full reach of each rope
     * drop, extended {@code extraDown} blocks further below.
     */
    BoundingBox bounds(final int extraDown) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        final List<BlockPos> corners = new ArrayList<>(blocks.keySet());
        for (final Drop drop : drops) {
            corners.add(drop.top);
            // The lowest block a drop may reach is added, so the box covers the rope even where no
            // planned block lies.
            corners.add(drop.top.below(drop.maxLength));
        }
        // An empty blueprint yields a one-block box at the origin instead of a box built from the
        // MAX/MIN sentinels.
        if (corners.isEmpty()) return new BoundingBox(BlockPos.ZERO);
        for (final BlockPos pos : corners) {
            minX = Math.min(minX, pos.getX());
            minY = Math.min(minY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());
            maxX = Math.max(maxX, pos.getX());
            maxY = Math.max(maxY, pos.getY());
            maxZ = Math.max(maxZ, pos.getZ());
        }
        return new BoundingBox(minX, minY - extraDown, minZ, maxX, maxY, maxZ);
    }

    /** Write everything that falls in {@code box}. */
    void place(final WorldGenLevel level, final BoundingBox box, final RandomSource random) {
        blocks.forEach((pos, state) -> {
            if (!box.isInside(pos)) return;
            // UPDATE_CLIENTS skips neighbour updates, so fences and stairs are marked for
            // post-processing to recompute their connected shape against neighbours.
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            if (state.getBlock() instanceof FenceBlock || state.getBlock() instanceof StairBlock)
                level.getChunk(pos).markPosForPostprocessing(pos);
        });
        for (final Drop drop : drops) {
            // Only the top decides, so a rope whose top is inside is hung in full.
            if (box.isInside(drop.top)) hangRope(level, drop);
        }
        for (final Link link : links) {
            if (box.isInside(link.anchor)
                    && level.getBlockEntity(link.anchor) instanceof RopeAnchorBlockEntity anchor)
                anchor.addLinkSilently(link.other);
        }
        for (final Cache cache : caches) {
            if (box.isInside(cache.pos))
                RandomizableContainer.setBlockEntityLootTable(level, random, cache.pos, cache.lootTable);
        }
        for (final BlockPos feet : inhabitants) {
            // Every inhabitant has a variant entry, because inhabitant() writes both, so 0 is only
            // a guard.
            if (box.isInside(feet)) spawnLoftkin(level, feet, variants.getOrDefault(feet, 0));
        }
    }

    /** Rope length used when a drop meets nothing solid within its reach. */
    private static final int VOID_ROPE_LENGTH = 14;

    /**
     * Hang rope downward from the drop's top until it meets a block that cannot
     * be replaced. If nothing is met within {@code maxLength} blocks, the rope is
     * {@link #VOID_ROPE_LENGTH} long.
     */
    private static void hangRope(final WorldGenLevel level, final Drop drop) {
        // For example, a top at y=100 with maxLength 20 that meets a solid block at y=95 stops at
        // i=5, so length is 5: rope fills y=100 to 96, and END is set on 96. A solid top gives
        // length 0 and hangs nothing. If no solid block is met before maxLength or the level
        // floor, the rope is VOID_ROPE_LENGTH long.
        int length = VOID_ROPE_LENGTH;
        final BlockPos.MutableBlockPos pos = drop.top.mutable();
        for (int i = 0; i < drop.maxLength && pos.getY() > McLevel.minY(level); i++) {
            if (!level.getBlockState(pos).canBeReplaced()) {
                length = i;
                break;
            }
            pos.move(0, -1, 0);
        }
        final BlockState rope = HamletBlocks.ROPE.get().defaultBlockState();
        pos.set(drop.top);
        for (int i = 0; i < length; i++) {
            // END is true only on the lowest rope block.
            level.setBlock(pos, rope.setValue(RopeBlock.END, i == length - 1), Block.UPDATE_CLIENTS);
            pos.move(0, -1, 0);
        }
    }

    private static void spawnLoftkin(final WorldGenLevel level, final BlockPos feet, final int variant) {
        final Loftkin loftkin = HamletEntities.LOFTKIN.get().create(level.getLevel(), EntitySpawnReason.STRUCTURE);
        // A null result skips the spawn and leaves the rest of place unaffected.
        if (loftkin == null) return;
        McEntities.snapTo(loftkin, feet.getX() + 0.5D, feet.getY(), feet.getZ() + 0.5D,
                level.getRandom().nextFloat() * 360.0F, 0.0F);
        // The home is the planned feet position, not the randomized facing or the centred spawn
        // point.
        loftkin.setHome(feet);
        EventHooks.finalizeMobSpawn(loftkin, level, level.getCurrentDifficultyAt(feet),
                EntitySpawnReason.STRUCTURE, null);
        loftkin.setVariant(variant);
        loftkin.setPersistenceRequired();
        // Trade setup waits until load when the level is a world-generation region rather than a
        // live server level.
        if (!(level instanceof ServerLevel)) loftkin.deferTradesUntilLoaded();
        level.addFreshEntityWithPassengers(loftkin);
    }
}
