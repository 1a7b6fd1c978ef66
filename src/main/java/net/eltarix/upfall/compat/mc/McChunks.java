package net.eltarix.upfall.compat.mc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

/**
 * Flat-API facade for {@link ChunkPos} accessors that drift across Minecraft versions.
 */
public final class McChunks {

    private McChunks() {}

    /** Packs any two ints (chunk or block coordinates) into one long key. */
    public static long key(int x, int z) {
        // x fills the low 32 bits and z the high 32. Masking stops a negative x from
        // sign-extending over z, so key(-1, 0) is 0xFFFFFFFFL.
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    /** The packed key of a chunk position, the same as {@code key(x(pos), z(pos))}. */
    public static long key(ChunkPos pos) {
        return key(x(pos), z(pos));
    }

    public static int x(ChunkPos pos) {
        return pos.x();
    }

    public static int z(ChunkPos pos) {
        return pos.z();
    }

    /** The chunk holding a block position. */
    public static ChunkPos of(BlockPos pos) {
        // The arithmetic shift floors toward negative infinity, so block x -1 lies in chunk -1,
        // not chunk 0.
        return new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
