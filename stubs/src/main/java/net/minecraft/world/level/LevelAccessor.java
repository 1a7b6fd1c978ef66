// Plain stand-in for the host's net.minecraft.world.level.LevelAccessor.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends LevelReader, LevelWriter, ScheduledTickAccess {
    RandomSource getRandom();

    MinecraftServer getServer();

    Difficulty getDifficulty();

    /**
     * Inhabited time and moon brightness are fixed at zero, and game time is passed, in this stub,
     * unlike Minecraft, which reads day time, the chunk's inhabited time and the moon brightness.
     */
    default DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(getDifficulty(), getGameTime(), 0L, 0.0F);
    }

    long getGameTime();

    List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);

    default List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter);

    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    default void blockUpdated(BlockPos pos, net.minecraft.world.level.block.Block block) {}

    default void levelEvent(int type, BlockPos pos, int data) {}
}
