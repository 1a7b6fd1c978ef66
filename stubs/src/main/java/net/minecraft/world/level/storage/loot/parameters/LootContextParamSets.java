// Plain stand-in for the host's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

public final class LootContextParamSets {
    private LootContextParamSets() {
    }

    public static final ContextKeySet EMPTY = new ContextKeySet(Set.of(), Set.of());
    public static final ContextKeySet CHEST = set(Set.of(LootContextParams.ORIGIN), Set.of(LootContextParams.THIS_ENTITY));
    /**
     * Minecraft's entity set also allows the direct attacking entity as an optional parameter,
     * which this stub leaves out.
     */
    public static final ContextKeySet ENTITY = set(
        Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ORIGIN, LootContextParams.DAMAGE_SOURCE),
        Set.of(LootContextParams.ATTACKING_ENTITY, LootContextParams.LAST_DAMAGE_PLAYER));
    public static final ContextKeySet BLOCK = set(
        Set.of(LootContextParams.BLOCK_STATE, LootContextParams.ORIGIN, LootContextParams.TOOL),
        Set.of(LootContextParams.THIS_ENTITY, LootContextParams.BLOCK_ENTITY, LootContextParams.EXPLOSION_RADIUS));

    private static ContextKeySet set(Set<ContextKey<?>> required, Set<ContextKey<?>> optional) {
        java.util.Set<ContextKey<?>> allowed = new java.util.HashSet<>(required);
        allowed.addAll(optional);
        return new ContextKeySet(required, Set.copyOf(allowed));
    }
}
