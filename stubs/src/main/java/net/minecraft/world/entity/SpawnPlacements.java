// Plain stand-in for the host's net.minecraft.world.entity.SpawnPlacements.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/** The spawn rule of each entity type, as the mods registered it. */
public final class SpawnPlacements {
    private static final Map<EntityType<?>, SpawnPredicate<?>> RULES = new HashMap<>();

    private SpawnPlacements() {
    }

    /** Keeps a registered rule: replacing the type's rule, or joined to it by AND or OR. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void register(EntityType<?> type, SpawnPredicate<?> predicate, RegisterSpawnPlacementsEvent.Operation operation) {
        SpawnPredicate old = RULES.get(type);
        SpawnPredicate added = predicate;
        SpawnPredicate<?> rule = old == null || operation == RegisterSpawnPlacementsEvent.Operation.REPLACE ? added
                : operation == RegisterSpawnPlacementsEvent.Operation.AND
                        ? (t, level, reason, pos, random) -> old.test(t, level, reason, pos, random) && added.test(t, level, reason, pos, random)
                        : (t, level, reason, pos, random) -> old.test(t, level, reason, pos, random) || added.test(t, level, reason, pos, random);
        RULES.put(type, rule);
    }

    /** Whether the type may spawn there: its rule says so, or it has none. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason,
            BlockPos pos, RandomSource random) {
        SpawnPredicate<T> rule = (SpawnPredicate<T>) RULES.get(type);
        // No spawn check event fires here, unlike NeoForge, whose listeners may override the
        // rule's answer.
        return rule == null || rule.test(type, level, reason, pos, random);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random);
    }
}
