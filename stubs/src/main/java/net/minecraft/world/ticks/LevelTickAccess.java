// Plain stand-in for the host's net.minecraft.world.ticks.LevelTickAccess.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

public interface LevelTickAccess<T> {
    boolean hasScheduledTick(BlockPos pos, T type);

    boolean willTickThisTick(BlockPos pos, T type);

    int count();
}
