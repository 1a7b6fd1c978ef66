/*
 * Builds a small vault on one server and checks when its shifting chest jumps. The setup has a
 * stone floor, a shifting chest on the first of two spots, a vault lamp three blocks above each
 * spot, and a vault core configured with the spots, the lamps, one dark zone and the vault's
 * bounds. A player watches the chest, then moves into the dark zone holding a torch, then loses
 * the torch, with ticks between each step. The core's chestState reads 0 while the chest stays and
 * 1 once it has jumped.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.vault.VaultCoreBlockEntity;
import net.eltarix.upfall.content.quantum.vault.VaultLampBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/**
 * A shifting chest lit by the vault lamps three blocks above it stays put while a player without
 * a light watches it; once the player's step into a dark zone puts the lamps out it is seen only
 * by the torch in the player's hand, and without the torch it jumps.
 */
class VaultLampsTest {

    @Test
    void theWatchedChestStaysWhileLitAndJumpsInTheDark() throws Exception {
        Launcher.start(false, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        // The floor is thirteen by nine blocks at y 64, under both spots and the dark zone.
        for (int x = 0; x <= 12; x++) {
            for (int z = 0; z <= 8; z++) level.setBlockAndUpdate(new BlockPos(x, 64, z), Blocks.STONE.defaultBlockState());
        }
        List<BlockPos> spots = List.of(new BlockPos(2, 65, 2), new BlockPos(10, 65, 2));
        // above(3) puts each lamp at y 68 over its spot at y 65.
        List<BlockPos> lamps = spots.stream().map(spot -> spot.above(3)).toList();
        lamps.forEach(lamp -> level.setBlockAndUpdate(lamp, QuantumBlocks.VAULT_LAMP.get().defaultBlockState()));
        level.setBlockAndUpdate(spots.get(0), QuantumBlocks.SHIFTING_CHEST.get().defaultBlockState());
        BlockPos corePos = new BlockPos(0, 63, 0);
        level.setBlockAndUpdate(corePos, QuantumBlocks.VAULT_CORE.get().defaultBlockState());
        VaultCoreBlockEntity core = (VaultCoreBlockEntity) level.getBlockEntity(corePos);
        // The dark zone is the one-block column at x 6, z 7 from y 65 to 66, and the bounds cover
        // the whole floor from y 64 to y 70.
        core.configure(spots, List.of(Direction.SOUTH, Direction.SOUTH), 0, List.of(), lamps,
                List.of(new BoundingBox(6, 65, 7, 6, 66, 7)), new BoundingBox(0, 64, 0, 12, 70, 8));

        // Facing north, at the chest; the other spot is out of view.
        ServerPlayer player = new ServerPlayer(level);
        // Yaw 180 faces north, toward the chest at z 2 from z 7.5, while the second spot at x 10
        // stays out of view.
        player.snapTo(2.5, 65.0, 7.5, 180.0F, 0.0F);
        server.getPlayerList().placeNewPlayer(player);
        tick(server, 40);
        assertEquals(0, core.chestState(), "lit by the lamps, the watched chest stays");

        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TORCH));
        // The torch is handed over before the move, so the chest has a light source at the moment
        // the step into the zone at x 6.5, z 7.5 darkens the lamps.
        player.teleportTo(6.5, 65.0, 7.5);
        tick(server, 40);
        assertFalse(level.getBlockState(lamps.get(0)).getValue(VaultLampBlock.LIT), "the dark zone put the lamps out");
        assertEquals(0, core.chestState(), "the held torch lights the watched chest");

        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // Ticks one at a time and stops as soon as chestState leaves 0, allowing up to 40 ticks
        // for the jump.
        for (int i = 0; i < 40 && core.chestState() == 0; i++) tick(server, 1);
        assertEquals(1, core.chestState(), "unlit, the chest jumped");
    }

    private static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }
}
