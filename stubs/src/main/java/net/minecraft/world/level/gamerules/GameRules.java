// Plain stand-in for the host's net.minecraft.world.level.gamerules.GameRules.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/** The current values of the game rules; unset rules read as their defaults. */
public class GameRules {
    public static final GameRule<Boolean> ADVANCE_TIME = new GameRule<>("advance_time", true);
    public static final GameRule<Boolean> ADVANCE_WEATHER = new GameRule<>("advance_weather", true);
    public static final GameRule<Integer> RANDOM_TICK_SPEED = new GameRule<>("random_tick_speed", 3);
    public static final GameRule<Integer> FIRE_SPREAD_RADIUS_AROUND_PLAYER = new GameRule<>("fire_spread_radius_around_player", 128);
    public static final GameRule<Boolean> SPAWN_MOBS = new GameRule<>("spawn_mobs", true);
    public static final GameRule<Boolean> MOB_GRIEFING = new GameRule<>("mob_griefing", true);
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keep_inventory", false);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    public GameRules() {}

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        Object v = values.get(rule);
        return v == null ? rule.defaultValue() : (T) v;
    }

    /**
     * The server argument is ignored here, while Minecraft uses it to notify the server that the
     * rule changed.
     */
    public <T> void set(GameRule<T> rule, T value, MinecraftServer server) { values.put(rule, value); }

    public void setAll(GameRuleMap map, MinecraftServer server) {
        for (Map.Entry<GameRule<?>, Object> e : map.entries().entrySet()) values.put(e.getKey(), e.getValue());
    }
}
