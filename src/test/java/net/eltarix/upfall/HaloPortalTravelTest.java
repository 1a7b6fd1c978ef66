/*
 * Builds a Halo Frame in the Overworld at Y 210 and lights it by using the Skyward Key on the
 * frame's bottom. It then ticks the server with the player standing in the opening. The player
 * must still be in the Overworld after 60 ticks and in the Upfall after 90. The player must arrive
 * in a portal block there, and that portal's destination must lead back to a portal block in the
 * Overworld.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/**
 * A player lights a Halo Frame with the Skyward Key above Y 200; standing in the lit portal he
 * crosses to the Upfall once the portal's wait is over and arrives in a portal built there, whose
 * way back leads to the Overworld's portal.
 */
class HaloPortalTravelTest {

    @Test
    void standingInALitPortalCrossesToTheUpfallAndBack() throws Exception {
        Launcher.start(false, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = new ServerLevel(server, Level.OVERWORLD);
        ServerLevel upfall = new ServerLevel(server, ModDimensions.UPFALL);
        BlockPos inside = new BlockPos(4, 210, 4);
        // Only the border cells are set, with offset(-w, h): the frame runs from x 5 to 2 and y
        // 209 to 213. That leaves an opening 2 wide (x 4 and 3) and 3 tall (y 210 to 212).
        for (int w = -1; w <= 2; w++) {
            for (int h = -1; h <= 3; h++) {
                if (w == -1 || w == 2 || h == -1 || h == 3) {
                    // Flag 3 updates neighbours and sends the change to clients.
                    overworld.setBlock(inside.offset(-w, h, 0), ModBlocks.HALO_FRAME.get().defaultBlockState(), 3);
                }
            }
        }
        ServerPlayer player = new ServerPlayer(overworld);
        // x 4.0 lies on the line between the two opening columns, and z 4.5 is the frame's middle,
        // so the player stands in the opening.
        player.snapTo(4.0, 210.0, 4.5);
        server.getPlayerList().placeNewPlayer(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SKYWARD_KEY.get()));
        // The clicked block is the bottom frame block under the opening, hit on its top face.
        BlockPos clicked = inside.below();
        player.gameMode.useItemOn(player, overworld, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(clicked), Direction.UP, clicked, false));
        // (3, 212, 4) is the top cell of the other column, so portal there means the whole opening
        // was filled.
        assertTrue(overworld.getBlockState(inside.offset(-1, 2, 0)).is(ModBlocks.HALO_PORTAL.get()), "the key lit the frame");

        for (int i = 0; i < 60; i++) server.tickServer(() -> true);
        assertSame(overworld, player.level(), "still waiting in the portal");
        // The crossing must happen after tick 60 and by tick 90.
        for (int i = 0; i < 30; i++) server.tickServer(() -> true);

        assertSame(upfall, player.level());
        BlockPos arrival = player.blockPosition();
        assertTrue(upfall.getBlockState(arrival).is(ModBlocks.HALO_PORTAL.get()));
        // Asks for the way back from the arrival portal without moving the player.
        TeleportTransition back = ModBlocks.HALO_PORTAL.get().getPortalDestination(upfall, player, arrival);
        assertSame(overworld, back.newLevel());
        assertTrue(overworld.getBlockState(BlockPos.containing(back.position())).is(ModBlocks.HALO_PORTAL.get()));
    }
}
