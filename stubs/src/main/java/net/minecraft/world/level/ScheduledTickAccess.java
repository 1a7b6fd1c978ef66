// Plain stand-in for the host's net.minecraft.world.level.ScheduledTickAccess.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.ticks.LevelTickAccess;

public interface ScheduledTickAccess {
    LevelTickAccess<Block> getBlockTicks();

    void scheduleTick(BlockPos pos, Block block, int delay, int priority);

    default void scheduleTick(BlockPos pos, Block block, int delay) { scheduleTick(pos, block, delay, 0); }

    /**
     * Fluid ticks are dropped in this stub, unlike Minecraft, which schedules them.
     */
    default void scheduleTick(BlockPos pos, Fluid fluid, int delay) {}
}
