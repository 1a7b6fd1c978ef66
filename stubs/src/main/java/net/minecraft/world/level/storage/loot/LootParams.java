// Plain stand-in for the host's net.minecraft.world.level.storage.loot.LootParams.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

/** The level and the context values a loot roll reads. */
public class LootParams {
    private final ServerLevel level;
    private final Map<ContextKey<?>, Object> params;
    private final float luck;

    LootParams(ServerLevel level, Map<ContextKey<?>, Object> params, float luck) {
        this.level = level;
        this.params = params;
        this.luck = luck;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public float getLuck() {
        return luck;
    }

    public boolean hasParameter(ContextKey<?> key) {
        return params.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParameter(ContextKey<T> key) {
        T value = (T) params.get(key);
        if (value == null) throw new IllegalArgumentException("No parameter " + key);
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOptionalParameter(ContextKey<T> key) {
        return (T) params.get(key);
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) {
            if (value == null) params.remove(key);
            else params.put(key, value);
            return this;
        }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        /** The parameters, checked against the set: every required key must be there, and no key outside it. */
        public LootParams create(ContextKeySet set) {
            for (ContextKey<?> key : set.required()) {
                if (!params.containsKey(key)) throw new IllegalArgumentException("Missing required parameter " + key);
            }
            for (ContextKey<?> key : params.keySet()) {
                if (!set.allowed().contains(key)) throw new IllegalArgumentException("Parameter not allowed here: " + key);
            }
            return new LootParams(level, Map.copyOf(params), luck);
        }
    }
}
