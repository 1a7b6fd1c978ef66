// Plain stand-in for the host's net.minecraft.world.level.WorldGenLevel.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();

    default boolean ensureCanWrite(BlockPos pos) { return true; }
}
