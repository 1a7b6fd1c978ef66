// Plain stand-in for the host's net.minecraft.world.level.NaturalSpawner.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;

/**
 * Plain natural spawning: each tick, for each player and each mob category, one attempt at a random position
 * 24 to 128 blocks from the player at any height, picking from the spawn list the biome there gives, a group
 * each member of which the type's spawn rule must accept. No monsters in peaceful; each category stops at a cap
 * of mobs near the player.
 */
public final class NaturalSpawner {
    private static final Map<MobCategory, Integer> CAPS = Map.of(MobCategory.MONSTER, 70, MobCategory.CREATURE, 10,
            MobCategory.AMBIENT, 15, MobCategory.WATER_AMBIENT, 20, MobCategory.WATER_CREATURE, 5,
            MobCategory.UNDERGROUND_WATER_CREATURE, 5, MobCategory.AXOLOTLS, 5);
    private static final int MIN_DISTANCE = 24;
    private static final int MAX_DISTANCE = 128;

    private NaturalSpawner() {
    }

    public static void spawnForPlayers(ServerLevel level, RandomSource random) {
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) continue;
            for (MobCategory category : CAPS.keySet()) {
                if (category == MobCategory.MONSTER && level.getDifficulty() == Difficulty.PEACEFUL) continue;
                if (countNear(level, player, category) < CAPS.get(category)) spawnAttempt(level, player, category, random);
            }
        }
    }

    private static int countNear(ServerLevel level, ServerPlayer player, MobCategory category) {
        int count = 0;
        // This count takes every entity in the level within 128 blocks of this one player, unlike
        // Minecraft, which sets each category's cap from the number of chunks players have loaded.
        for (Entity entity : level.getAllEntities()) {
            if (entity.getType().getCategory() == category && entity.distanceToSqr(player) < MAX_DISTANCE * MAX_DISTANCE) count++;
        }
        return count;
    }

    private static void spawnAttempt(ServerLevel level, ServerPlayer player, MobCategory category, RandomSource random) {
        BlockPos pos = BlockPos.containing(player.getX() + random.nextInt(2 * MAX_DISTANCE + 1) - MAX_DISTANCE,
                level.getMinY() + random.nextInt(level.getHeight()), player.getZ() + random.nextInt(2 * MAX_DISTANCE + 1) - MAX_DISTANCE);
        double distance = player.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        if (distance < MIN_DISTANCE * MIN_DISTANCE || distance > MAX_DISTANCE * MAX_DISTANCE) return;
        Holder<Biome> biome = level.getBiome(pos);
        if (biome == null) return;
        List<MobSpawnSettings.Entry> entries = biome.value().getMobSettings().getMobs(category);
        int total = entries.stream().mapToInt(MobSpawnSettings.Entry::weight).sum();
        if (total <= 0) return;
        int pick = random.nextInt(total);
        MobSpawnSettings.SpawnerData data = null;
        for (MobSpawnSettings.Entry entry : entries) {
            pick -= entry.weight();
            if (pick < 0) {
                data = entry.data();
                break;
            }
        }
        int group = data.minCount() + random.nextInt(data.maxCount() - data.minCount() + 1);
        for (int i = 0; i < group; i++) {
            BlockPos at = i == 0 ? pos : pos.offset(random.nextInt(7) - 3, 0, random.nextInt(7) - 3);
            spawn(level, data.type(), at, random);
        }
    }

    private static <T extends Entity> void spawn(ServerLevel level, EntityType<T> type, BlockPos pos, RandomSource random) {
        // Only the block at the spawn position is tested for collision here, unlike Minecraft,
        // which also checks the mob's whole spawn box against the level.
        if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) return;
        if (!SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, random)) return;
        T entity = type.create(level, EntitySpawnReason.NATURAL);
        if (entity == null) return;
        // No finalizeSpawn call is made before the entity is added here, unlike Minecraft, which
        // runs it on each naturally spawned mob.
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
        level.addFreshEntity(entity);
    }
}
