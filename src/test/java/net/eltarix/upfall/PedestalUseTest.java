/*
 * Builds a quantum pedestal ringed by eight pedestals on a fresh server, has a sneaking,
 * empty-handed player use it, and checks that its incantation becomes active. The order of steps
 * matters. The mod is started before any registered block or item is read. Blocks are placed
 * before their block entities are fetched and cast. The player joins the player list before the
 * use is sent through his game mode.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.content.mobs.MobItems;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumItems;
import net.eltarix.upfall.content.quantum.pedestal.PedestalBlockEntity;
import net.eltarix.upfall.content.quantum.pedestal.QuantumPedestalBlockEntity;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/** A sneaking player with an empty main hand starts the incantation by using the quantum pedestal. */
class PedestalUseTest {

    @Test
    void sneakingEmptyHandedUseStartsTheIncantation() throws Exception {
        // Starting the mod fills its registers, and every get on a block or item below depends on
        // that.
        Launcher.start(false, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        BlockPos center = new BlockPos(4, 1, 4);
        level.setBlockAndUpdate(center, QuantumBlocks.QUANTUM_PEDESTAL.get().defaultBlockState());
        // The side pedestals alternate mist gel and bottled veil gas, matched by index to the
        // positions that sides(center) returns, while every corner pedestal gets a quantum stone.
        Item[] sides = {MobItems.MIST_GEL.get(), QuantumItems.BOTTLED_VEIL_GAS.get(), MobItems.MIST_GEL.get(), QuantumItems.BOTTLED_VEIL_GAS.get()};
        for (int i = 0; i < 4; i++) {
            BlockPos side = QuantumPedestalBlockEntity.sides(center).get(i);
            BlockPos corner = QuantumPedestalBlockEntity.corners(center).get(i);
            level.setBlockAndUpdate(side, QuantumBlocks.PEDESTAL.get().defaultBlockState());
            level.setBlockAndUpdate(corner, QuantumBlocks.PEDESTAL.get().defaultBlockState());
            ((PedestalBlockEntity) level.getBlockEntity(side)).setItem(new ItemStack(sides[i]));
            ((PedestalBlockEntity) level.getBlockEntity(corner)).setItem(new ItemStack(QuantumItems.QUANTUM_STONE.get()));
        }
        // The center pedestal holds a levitite chestplate, so all nine pedestals carry an item
        // before the use.
        QuantumPedestalBlockEntity pedestal = (QuantumPedestalBlockEntity) level.getBlockEntity(center);
        pedestal.setItem(new ItemStack(ModItems.LEVITITE_CHESTPLATE.get()));

        ServerPlayer player = new ServerPlayer(level);
        // At z 0.5 the player stands north of the center block at z 4, which is why the hit below
        // names the north face.
        player.snapTo(4.5, 1.0, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        // The shift key is set and the main hand is never filled: these are the two conditions the
        // use must meet.
        player.setShiftKeyDown(true);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(center), Direction.NORTH, center, false);
        // The use goes through the server-side game mode with the player's empty main-hand stack,
        // as a right click on the block would.
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);

        assertTrue(pedestal.active(), "the incantation started");
    }
}
