package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
 * A player in full Levitite armour jumps off a block with the jump key; pressed again in the air,
 * the key boosts it on the client tick, and the payload it sends makes the integrated server
 * forget the fall it counted from the client's moves.
 */
class DoubleJumpTest {

    @Test
    void theJumpKeyLiftsOffABlockAndASecondPressInTheAirIsTheDoubleJump() throws Exception {
        // Pressing jump is only checked as a client key, so the client must be ticking here, not
        // only the server.
        Launcher.start(true, null, false, false);
        ServerLevel level = new ServerLevel(new MinecraftServer(), Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(0.5, 100.0, 0.5);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.LEVITITE_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.LEVITITE_CHESTPLATE.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.LEVITITE_LEGGINGS.get()));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.LEVITITE_BOOTS.get()));
        BlockPos floor = new BlockPos(0, 99, 0);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        Minecraft mc = Minecraft.getInstance();
        mc.disconnect();
        mc.joinSingleplayerServer(level.getServer(), player);
        // The key is released before the first ticks so that landing on the block is not already a
        // jump.
        mc.options.keyJump.setDown(false);
        for (int i = 0; i < 2; i++) mc.tick(); // the player lands on the block

        pressJump(mc);
        // Equal heights on both sides show that the client's jump reached the server as moves, not
        // only the client.
        assertTrue(mc.player.getY() > 100.0 && player.getY() == mc.player.getY(), "off the block: " + player.getY());
        // The block goes while the player is up: it falls past where it stood.
        level.removeBlock(floor, false);
        // Fifteen ticks of falling with no block below is meant to pile up more than 3 blocks of
        // fall on the server.
        for (int i = 0; i < 15; i++) mc.tick();
        assertTrue(player.fallDistance > 3.0, "the server counted the fall: " + player.fallDistance);
        // This press comes while the player is in the air, so it is the double jump, not a jump
        // off the ground.
        pressJump(mc);

        assertTrue(mc.player.getDeltaMovement().y > 0.5, "boosted upward");
        // An exact 0.0 shows that the payload reset the fall distance, not just lowered it.
        assertEquals(0.0, player.fallDistance, "the server forgot the fall");
    }

    /**
     * The key is held for exactly one client tick, so each call is a single fresh press and never
     * a held key.
     */
    private static void pressJump(Minecraft mc) {
        mc.options.keyJump.setDown(true);
        mc.tick();
        mc.options.keyJump.setDown(false);
    }
}
