/*
 * Tests two Upfall rules on one server holding both the Overworld and the Upfall. One tick moves
 * the player below the Upfall's minimum height to the Overworld above sea level, with slow falling
 * and a reset fall distance, while the player just above that height stays put. Each player then
 * uses a bed at his own block, and only the one in the Upfall ends up sleeping. The rescued
 * player's new position is where the Overworld bed goes, so the rescue must come first.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/**
 * Below the Upfall's floor a player is rescued to the Overworld's sky, slowly falling; above it he
 * stays. A bed in the Upfall lets him sleep by day, when the Overworld's bed refuses.
 */
class UpfallWorldEventsTest {

    @Test
    void fallingOutOfTheUpfallRescuesAndItsBedsSleepByDay() throws Exception {
        Launcher.start(false, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = new ServerLevel(server, Level.OVERWORLD);
        ServerLevel upfall = new ServerLevel(server, ModDimensions.UPFALL);
        ServerPlayer below = new ServerPlayer(upfall);
        // Six blocks below getMinY and already 40 blocks into a fall; the rescue must bring that
        // distance back to 0.
        below.snapTo(8.5, upfall.getMinY() - 6, 8.5);
        below.fallDistance = 40;
        ServerPlayer above = new ServerPlayer(upfall);
        // Four blocks above the minimum height, the second player is inside the Upfall and must
        // not be moved.
        above.snapTo(8.5, upfall.getMinY() + 4, 8.5);
        server.getPlayerList().placeNewPlayer(below);
        server.getPlayerList().placeNewPlayer(above);

        // A single server tick must be enough for the rescue.
        server.tickServer(() -> true);

        assertSame(overworld, below.level());
        assertTrue(below.getY() > overworld.getSeaLevel());
        assertTrue(below.hasEffect(MobEffects.SLOW_FALLING));
        assertEquals(0, below.fallDistance);
        assertSame(upfall, above.level());

        BlockPos overworldBed = below.blockPosition();
        overworld.setBlockAndUpdate(overworldBed, Blocks.RED_BED.defaultBlockState());
        // Each bed is used through the player's game mode with a hit on its top face, as a click
        // from above would.
        below.gameMode.useItemOn(below, overworld, below.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(overworldBed), Direction.UP, overworldBed, false));
        BlockPos upfallBed = above.blockPosition();
        upfall.setBlockAndUpdate(upfallBed, Blocks.RED_BED.defaultBlockState());
        above.gameMode.useItemOn(above, upfall, above.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(upfallBed), Direction.UP, upfallBed, false));

        assertFalse(below.isSleeping());
        assertTrue(above.isSleeping());
    }
}
