package net.eltarix.upfall.compat.mc;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Level accessors that drift across Minecraft versions: the Y world bounds,
 * world time, the daylight-cycle rule, and server-side lookups.
 */
public final class McLevel {

    private McLevel() {}

    /** Bottom (inclusive) build height. */
    public static int minY(LevelHeightAccessor level) {
        return level.getMinY();
    }

    /** Exclusive upper bound of the build height (MaxY + 1). */
    public static int maxYExclusive(LevelHeightAccessor level) {
        // For example, a world whose highest block Y is 319 returns 320, which suits half-open
        // loops.
        return level.getMaxY() + 1;
    }

    /** World time-of-day, read from the overworld clock. */
    public static long dayTime(Level level) {
        return level.getOverworldClockTime();
    }

    /**
     * Whether the daylight cycle advances. On the server this reads the game
     * rule; elsewhere the value comes from {@link DaylightCycleSync}.
     */
    public static boolean daylightCycle(Level level) {
        // Only a server level can read the game rule. Clients rely on the synced copy.
        if (level instanceof ServerLevel server)
            return server.getGameRules().get(GameRules.ADVANCE_TIME);
        return DaylightCycleSync.clientValue();
    }

    /** The server owning this entity's level. */
    public static MinecraftServer server(Entity entity) {
        // On the client this may be null, depending on what Level#getServer returns there.
        return entity.level().getServer();
    }

    /** The server-side level a {@link ServerPlayer} is in. */
    public static ServerLevel serverLevel(ServerPlayer player) {
        return player.level();
    }

    /** The server recipe manager, via {@link ServerLevel#recipeAccess()}. */
    public static RecipeManager serverRecipes(ServerLevel level) {
        return level.recipeAccess();
    }
}
