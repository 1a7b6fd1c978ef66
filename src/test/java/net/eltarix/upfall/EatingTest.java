/*
 * Checks that a Gildfruit in the main hand is refused while the hunger bar is full, and that a
 * hungry player eats it over the player's server ticks. For 31 ticks the item stays in use and the
 * food level stays at 10. On the 32nd tick the food is applied and one of the two fruits is used
 * up.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.registry.ModItems;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/** Eating takes the food's use duration on the player's ticks, then feeds the player and uses up one. */
class EatingTest {

    @Test
    void aHungryPlayerEatsGildfruitOverItsUseDurationAndAFullOneCannot() throws Exception {
        Launcher.start(false, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(0.5, 64.0, 0.5);
        // The player joins the server's player list so that tickServer below advances its item
        // use.
        server.getPlayerList().placeNewPlayer(player);
        // Two fruits, so that the drop to a count of 1 shows that exactly one was eaten.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GILDFRUIT.get(), 2));

        // A new player starts with a full food level, so using the fruit fails.
        assertEquals(InteractionResult.FAIL, use(player), "a full player does not eat");
        // Level 10 leaves room for the fruit: 10 plus its nutrition of 4 gives the 14 checked
        // below.
        player.getFoodData().setFoodLevel(10);
        assertTrue(use(player).consumesAction());
        // 31 ticks, then one more: the use duration is 32 ticks, 1.6 seconds at 20 ticks a second,
        // so the food must land on the 32nd tick and not before.
        for (int i = 0; i < 31; i++) server.tickServer(() -> true);
        assertTrue(player.isUsingItem(), "still eating before 1.6 seconds");
        assertEquals(10, player.getFoodData().getFoodLevel());
        server.tickServer(() -> true);

        assertFalse(player.isUsingItem());
        assertEquals(14, player.getFoodData().getFoodLevel(), "the Gildfruit's nutrition");
        assertEquals(1, player.getMainHandItem().getCount());
    }

    /**
     * Uses the item through the server's game mode, as a right-click would.
     */
    private static InteractionResult use(ServerPlayer player) {
        return player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }
}
