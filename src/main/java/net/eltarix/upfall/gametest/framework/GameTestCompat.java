/*
 * Thin static adapters over GameTestHelper and its server level, so game tests can fetch typed
 * block entities, build assertion failures, and read or change the time of day through one place.
 * Reading the day time goes through McLevel, while setting it uses the helper directly. The
 * daylight switch writes the ADVANCE_TIME game rule on the helper's level.
 */
package net.eltarix.upfall.gametest.framework;

import net.eltarix.upfall.compat.mc.McLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.gamerules.GameRules;

public final class GameTestCompat {
    private GameTestCompat() {
    }

    public static <T extends BlockEntity> T blockEntity(GameTestHelper helper, BlockPos pos, Class<T> type) {
        return helper.getBlockEntity(pos, type);
    }

    /**
     * The exception is returned, not thrown. The caller must throw it for the test to fail.
     */
    public static RuntimeException failure(GameTestHelper helper, String message) {
        return helper.assertionException(Component.literal(message));
    }

    public static long dayTime(GameTestHelper helper) {
        return McLevel.dayTime(helper.getLevel());
    }

    public static void setDayTime(GameTestHelper helper, long time) {
        helper.setTime(time);
    }

    public static void setDaylightCycle(GameTestHelper helper, boolean enabled) {
        ServerLevel level = helper.getLevel();
        level.getGameRules().set(GameRules.ADVANCE_TIME, enabled, level.getServer());
    }
}
