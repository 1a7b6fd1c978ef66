// Plain stand-in for the host's net.minecraft.world.level.storage.loot.LootContext.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;

/** One loot roll: its parameters and its random source. */
public class LootContext {
    private final LootParams params;
    private final RandomSource random;

    public LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public RandomSource getRandom() {
        return random;
    }

    public ServerLevel getLevel() {
        return params.getLevel();
    }

    public float getLuck() {
        return params.getLuck();
    }

    public boolean hasParameter(ContextKey<?> key) {
        return params.hasParameter(key);
    }

    public <T> T getOptionalParameter(ContextKey<T> key) {
        return params.getOptionalParameter(key);
    }
}
