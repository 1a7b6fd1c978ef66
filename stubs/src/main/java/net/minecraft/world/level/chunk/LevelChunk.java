// Plain stand-in for the host's net.minecraft.world.level.chunk.LevelChunk.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A chunk column of a plain level: the non-air states by position, and the block entities. */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final Map<Long, BlockState> states = new HashMap<>();
    private final Map<Integer, Integer> nonAirPerSection = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final java.util.Set<Long> lightSources = new java.util.HashSet<>();

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    public Level getLevel() { return level; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = states.get(pos.asLong());
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    public BlockState getBlockState(int x, int y, int z) {
        BlockState s = states.get(BlockPos.asLong(x, y, z));
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    /** Stores the state without any side effects. */
    public void setRaw(BlockPos pos, BlockState state) {
        long key = pos.asLong();
        BlockState old = states.get(key);
        int section = pos.getY() >> 4;
        if (old != null && !old.isAir()) nonAirPerSection.merge(section, -1, Integer::sum);
        if (state.isAir() && state.getBlock() == Blocks.AIR) states.remove(key);
        else states.put(key, state);
        if (!state.isAir()) nonAirPerSection.merge(section, 1, Integer::sum);
        if (state.getLightEmission() > 0) lightSources.add(key);
        else lightSources.remove(key);
    }

    /** The positions (as longs) of the blocks here that give off light. */
    public java.util.Set<Long> lightSources() { return Collections.unmodifiableSet(lightSources); }

    /**
     * Goes through the level's setBlock and always returns the previous state; Minecraft's
     * LevelChunk writes to its section itself and returns null when the state did not change.
     */
    @Override
    public BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        level.setBlock(pos, state, flags | Block.UPDATE_KNOWN_SHAPE);
        return old;
    }

    @Override
    public int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int localX, int localZ) {
        int x = chunkPos.getMinBlockX() + (localX & 15), z = chunkPos.getMinBlockZ() + (localZ & 15);
        int best = getMinY();
        for (Map.Entry<Long, BlockState> e : states.entrySet()) {
            long k = e.getKey();
            if (BlockPos.getX(k) == x && BlockPos.getZ(k) == z && BlockPos.getY(k) + 1 > best && type.isOpaque().test(e.getValue()))
                best = BlockPos.getY(k) + 1;
        }
        return best;
    }

    /** Number of non-air blocks in a section (by section y). */
    public int nonAirCount(int sectionY) { return nonAirPerSection.getOrDefault(sectionY, 0); }

    public boolean canSeeSky(BlockPos pos) {
        for (Map.Entry<Long, BlockState> e : states.entrySet()) {
            long k = e.getKey();
            if (BlockPos.getX(k) == pos.getX() && BlockPos.getZ(k) == pos.getZ() && BlockPos.getY(k) > pos.getY()
                    && e.getValue().canOcclude() && !e.getValue().isAir()) return false;
        }
        return true;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntityRaw(BlockPos pos, BlockEntity be) { blockEntities.put(pos.immutable(), be); }

    public BlockEntity removeBlockEntityRaw(BlockPos pos) { return blockEntities.remove(pos); }

    /**
     * Returns a read-only snapshot here, while Minecraft returns the chunk's live map.
     */
    public Map<BlockPos, BlockEntity> getBlockEntities() { return Collections.unmodifiableMap(new LinkedHashMap<>(blockEntities)); }

    /**
     * Builds new read-through views on each call, while Minecraft returns the chunk's own section
     * array.
     */
    @Override
    public LevelChunkSection[] getSections() {
        LevelChunkSection[] out = new LevelChunkSection[getSectionsCount()];
        for (int i = 0; i < out.length; i++) out[i] = new LevelChunkSection(this, getSectionYFromSectionIndex(i));
        return out;
    }

    Map<Long, BlockState> states() { return states; }
}
