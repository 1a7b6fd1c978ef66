// Plain stand-in for the host's net.minecraft.world.level.block.entity.ContainerOpenersCounter.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Counts who has a container open; calls onOpen with the first and onClose with the last. */
public abstract class ContainerOpenersCounter {
    private int openCount;

    protected abstract void onOpen(Level level, BlockPos pos, BlockState state);

    protected abstract void onClose(Level level, BlockPos pos, BlockState state);

    protected abstract void openerCountChanged(Level level, BlockPos pos, BlockState state, int previous, int current);

    public abstract boolean isOwnContainer(Player player);

    public void incrementOpeners(LivingEntity entity, Level level, BlockPos pos, BlockState state, double range) {
        int previous = openCount++;
        if (previous == 0) {
            // The game also emits a container-open game event here, and a container-close one when
            // the last opener leaves; this stub sends neither, so nothing in the world hears the
            // container.
            onOpen(level, pos, state);
            level.scheduleTick(pos, state.getBlock(), 5);
        }
        openerCountChanged(level, pos, state, previous, openCount);
    }

    public void decrementOpeners(LivingEntity entity, Level level, BlockPos pos, BlockState state) {
        if (openCount == 0) return;
        int previous = openCount--;
        if (openCount == 0) onClose(level, pos, state);
        openerCountChanged(level, pos, state, previous, openCount);
    }

    /** Recounts the players near the container that still have it open. */
    public void recheckOpeners(Level level, BlockPos pos, BlockState state) {
        int count = 0;
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(pos).inflate(5.0);
        for (Player p : level.getEntitiesOfClass(Player.class, box)) if (isOwnContainer(p)) count++;
        int previous = openCount;
        if (previous != count) {
            boolean open = count != 0, wasOpen = previous != 0;
            if (open && !wasOpen) onOpen(level, pos, state);
            else if (!open && wasOpen) onClose(level, pos, state);
            openCount = count;
            openerCountChanged(level, pos, state, previous, count);
        }
        if (count > 0) level.scheduleTick(pos, state.getBlock(), 5);
    }

    public int getOpenerCount() { return openCount; }
}
