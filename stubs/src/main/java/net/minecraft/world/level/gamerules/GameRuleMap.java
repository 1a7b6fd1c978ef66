// Plain stand-in for the host's net.minecraft.world.level.gamerules.GameRuleMap.
package net.minecraft.world.level.gamerules;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A set of game rule values to apply together. */
public final class GameRuleMap {
    private final Map<GameRule<?>, Object> entries;

    private GameRuleMap(Map<GameRule<?>, Object> entries) {
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    public static GameRuleMap of() { return new GameRuleMap(Map.of()); }

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) { return (T) entries.get(rule); }

    public boolean has(GameRule<?> rule) { return entries.containsKey(rule); }

    public Map<GameRule<?>, Object> entries() { return entries; }

    public static final class Builder {
        private final Map<GameRule<?>, Object> entries = new LinkedHashMap<>();

        public Builder() {}

        public <T> Builder set(GameRule<T> rule, T value) {
            entries.put(rule, value);
            return this;
        }

        public GameRuleMap build() { return new GameRuleMap(entries); }
    }
}
