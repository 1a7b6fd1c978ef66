/*
 * Checks that an Updraft Compass in a player's main hand records the nearer updraft vent as its
 * UPDRAFT_TARGET component while in the Upfall, and drops that component after a teleport to the
 * Overworld. Both dimensions share one server. The server is ticked twenty times after each
 * placement of the player before the component is read.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModDataComponents;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/** A carried Updraft Compass points at the nearer vent in the Upfall; in the Overworld it points at none. */
class UpdraftCompassTest {

    @Test
    void compassPointsAtTheNearerVentInTheUpfallAndClearsInTheOverworld() throws Exception {
        Launcher.start(false, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = new ServerLevel(server, Level.OVERWORLD);
        ServerLevel upfall = new ServerLevel(server, ModDimensions.UPFALL);
        BlockPos near = new BlockPos(-12, 96, 5);
        // Measured from about (0, 100, 0), the vent at (-12, 96, 5) is roughly 13.6 blocks away
        // and the one at (30, 90, 0) roughly 31.6, so the first is the expected target.
        upfall.setBlockAndUpdate(new BlockPos(30, 90, 0), ModBlocks.UPDRAFT_VENT.get().defaultBlockState());
        upfall.setBlockAndUpdate(near, ModBlocks.UPDRAFT_VENT.get().defaultBlockState());
        ServerPlayer player = new ServerPlayer(upfall);
        player.snapTo(0.5, 100.0, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.UPDRAFT_COMPASS.get()));
        server.getPlayerList().placeNewPlayer(player);

        for (int i = 0; i < 20; i++) server.tickServer(() -> true);
        assertEquals(GlobalPos.of(ModDimensions.UPFALL, near),
                player.getMainHandItem().get(ModDataComponents.UPDRAFT_TARGET.get()));

        // This Overworld vent, only a few blocks from the arrival point, must still leave the
        // target empty, so the compass clears rather than retargets.
        overworld.setBlockAndUpdate(new BlockPos(3, 96, 0), ModBlocks.UPDRAFT_VENT.get().defaultBlockState());
        // The transition lands the player at the same coordinates in the Overworld, with zero
        // motion and no follow-up action.
        player.teleport(new TeleportTransition(overworld, new Vec3(0.5, 100.0, 0.5), Vec3.ZERO, 0.0F, 0.0F,
                TeleportTransition.DO_NOTHING));
        for (int i = 0; i < 20; i++) server.tickServer(() -> true);
        assertNull(player.getMainHandItem().get(ModDataComponents.UPDRAFT_TARGET.get()));
    }
}
