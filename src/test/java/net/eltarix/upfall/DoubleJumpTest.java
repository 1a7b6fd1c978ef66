package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/**
 * A player in full Levitite armour who presses jump in the air is boosted on the client tick, and
 * the payload it sends makes the integrated server reset the player's fall distance.
 */
class DoubleJumpTest {

    @Test
    void jumpInTheAirBoostsAndTheServerForgetsTheFall() throws Exception {
        Launcher.start(true, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(0.5, 100.0, 0.5);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.LEVITITE_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.LEVITITE_CHESTPLATE.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.LEVITITE_LEGGINGS.get()));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.LEVITITE_BOOTS.get()));
        Minecraft mc = Minecraft.getInstance();
        mc.disconnect();
        mc.joinSingleplayerServer(server, player);

        // The player lands on a block, then the block goes and the player falls.
        BlockPos floor = new BlockPos(0, 99, 0);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        for (int i = 0; i < 2; i++) mc.tick();
        level.removeBlock(floor, false);
        for (int i = 0; i < 3; i++) mc.tick();
        player.fallDistance = 6;
        mc.options.keyJump.setDown(true);
        mc.tick();

        assertTrue(mc.player.getDeltaMovement().y > 0.5, "boosted upward");
        // Forgotten, then the server's tick after the jump adds that tick's fall of the server's player.
        assertTrue(player.fallDistance < 1.0, "the server forgot the fall: " + player.fallDistance);
    }
}
