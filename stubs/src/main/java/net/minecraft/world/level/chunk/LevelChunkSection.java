// Plain stand-in for the host's net.minecraft.world.level.chunk.LevelChunkSection.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A 16-high slice of a plain chunk, read through to the chunk. */
public class LevelChunkSection {
    private final LevelChunk chunk;
    private final int sectionY;

    LevelChunkSection(LevelChunk chunk, int sectionY) {
        this.chunk = chunk;
        this.sectionY = sectionY;
    }

    public boolean hasOnlyAir() { return chunk.nonAirCount(sectionY) == 0; }

    public BlockState getBlockState(int x, int y, int z) {
        return chunk.getBlockState(chunk.getPos().getMinBlockX() + x, (sectionY << 4) + y, chunk.getPos().getMinBlockZ() + z);
    }

    public boolean maybeHas(Predicate<BlockState> predicate) {
        if (hasOnlyAir()) return predicate.test(net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
        for (var e : chunk.states().entrySet()) {
            if (BlockPos.getY(e.getKey()) >> 4 == sectionY && predicate.test(e.getValue())) return true;
        }
        return predicate.test(net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
    }
}
