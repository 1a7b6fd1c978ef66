package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/** Healing spends saturation, then food: a player who fell and healed gets hungry enough to eat. */
class HungerTest {

    @Test
    void aPlayerWhoFellAndHealedCanEatAGildfruit() throws Exception {
        Launcher.start(false, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.STONE.defaultBlockState());
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(0.5, 78.5, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GILDFRUIT.get(), 2));
        assertEquals(InteractionResult.FAIL, use(player), "a full player does not eat");

        tick(server, 60);
        float fallen = player.getHealth();
        assertTrue(fallen <= player.getMaxHealth() - 10.0F, "hurt by the fall: " + fallen);
        tick(server, 400);
        assertTrue(player.getHealth() >= fallen + 4.0F, "healed one every 80 ticks: " + player.getHealth());

        assertTrue(use(player).consumesAction(), "hungry after healing");
        tick(server, 32);
        assertEquals(1, player.getMainHandItem().getCount(), "one Gildfruit eaten");
    }

    private static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }

    private static InteractionResult use(ServerPlayer player) {
        return player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }
}
