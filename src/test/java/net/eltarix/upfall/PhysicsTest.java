/*
 * Checks movement-driven block and rope behaviour by placing blocks and players on a fresh server
 * and advancing it only with tickServer. The mod is started once for the class, and a new server
 * and Overworld level are built before each test, so blocks and players never carry over between
 * tests. The player helper joins a player at a given position, and tick runs a given number of
 * ticks. Each test then reads block states, the player's position or the player's vehicle.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.content.aerie.AerieBlocks;
import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.hamlet.HamletItems;
import net.eltarix.upfall.content.hamlet.block.RopeBlock;
import net.eltarix.upfall.content.hamlet.block.ZiplineAnchorBlock;
import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.eltarix.upfall.content.hamlet.rope.RopeLines;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.vault.CrumblingFloorBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Players on a fresh server, moved only by server ticks: the blocks stood on are stepped on, a
 * rope slows a fall and is climbed, and sneaking lets go of a zipline.
 */
class PhysicsTest {
    /**
     * Replaced before each test by freshServer, together with level.
     */
    private MinecraftServer server;
    private ServerLevel level;

    @BeforeAll
    static void startMod() throws Exception {
        Launcher.start(false, null, false, false);
    }

    @BeforeEach
    void freshServer() {
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD);
    }

    /**
     * The position is set before placeNewPlayer, so the player joins already standing there.
     */
    private ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(x, y, z);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    private void tick(int ticks) {
        // The supplier answers true on every call and is passed to each tickServer call as its
        // time check.
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }

    @Test
    void standingOnWeatheredBricksCrumblesThem() {
        BlockPos brick = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(brick, AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get().defaultBlockState());
        // The brick fills y 64 to 65, so the player starts one block above its top and lands on it
        // well within the 40 ticks.
        player(0.5, 66.0, 0.5);
        tick(40);
        assertTrue(level.getBlockState(brick).isAir(), "the brick is dust");
    }

    @Test
    void aCrumblingFloorFallsAsASquareAndRegrowsAfterItsDelay() {
        BlockState floor = QuantumBlocks.CRUMBLING_FLOOR.get().defaultBlockState();
        // The floor spans x -1 to 2 and z -1 to 1, four by three tiles; the asserts read only the
        // three-by-three square from x -1 to 1.
        for (BlockPos tile : BlockPos.betweenClosed(-1, 64, -1, 2, 64, 1)) level.setBlockAndUpdate(tile, floor);
        // A lone stone block at x 6 gives the player somewhere off the floor to step to.
        level.setBlockAndUpdate(new BlockPos(6, 64, 0), Blocks.STONE.defaultBlockState());
        ServerPlayer player = player(0.5, 65.0, 0.5);
        tick(2);
        // The next tile is stepped on before the first one crumbles, then the player steps off.
        player.snapTo(1.5, 65.0, 0.5);
        tick(1);
        player.snapTo(6.5, 65.0, 0.5);
        // Within ten ticks of stepping off, the whole square around the first tile must read
        // CRUMBLED, not only the two tiles stood on.
        tick(10);
        for (BlockPos tile : BlockPos.betweenClosed(-1, 64, -1, 1, 64, 1)) {
            assertTrue(level.getBlockState(tile).getValue(CrumblingFloorBlock.CRUMBLED), "crumbled: " + tile);
        }
        // After 200 more ticks every tile of the square must read CRUMBLED false again.
        tick(200);
        for (BlockPos tile : BlockPos.betweenClosed(-1, 64, -1, 1, 64, 1)) {
            assertFalse(level.getBlockState(tile).getValue(CrumblingFloorBlock.CRUMBLED), "regrown: " + tile);
        }
    }

    @Test
    void aRopeSlowsTheFallAndJumpingClimbsIt() {
        level.setBlockAndUpdate(new BlockPos(0, 75, 0), HamletBlocks.WOVEN_PLANKS.get().defaultBlockState());
        for (int y = 74; y >= 60; y--) {
            // The rope hangs from planks at y 75 down to y 60, and END is true only on the lowest
            // block.
            level.setBlockAndUpdate(new BlockPos(0, y, 0), HamletBlocks.ROPE.get().defaultBlockState().setValue(RopeBlock.END, y == 60));
        }
        ServerPlayer player = player(0.5, 72.0, 0.5);
        tick(10);
        // Free fall would have taken the player more than three blocks down.
        assertTrue(player.getY() > 70.4, "slid down at most 0.15 a tick: " + player.getY());
        double low = player.getY();
        player.setJumping(true);
        tick(10);
        // Ten ticks with jumping set must lift the player more than 1.5 blocks above the lowest
        // point he slid to.
        assertTrue(player.getY() > low + 1.5, "climbed: " + low + " -> " + player.getY());
    }

    @Test
    void sneakingLetsGoOfTheZipline() {
        for (int x = 0; x <= 4; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 64, 0), HamletBlocks.WOVEN_PLANKS.get().defaultBlockState());
        }
        BlockPos from = new BlockPos(3, 67, 0);
        BlockPos to = new BlockPos(20, 62, 0);
        // The anchors face each other, east from x 3 and west from x 20, and the line drops five
        // blocks from y 67 to y 62. The link must report LINKED before any ride can start.
        level.setBlockAndUpdate(from, HamletBlocks.ZIPLINE_ANCHOR.get().defaultBlockState().setValue(ZiplineAnchorBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(to, HamletBlocks.ZIPLINE_ANCHOR.get().defaultBlockState().setValue(ZiplineAnchorBlock.FACING, Direction.WEST));
        assertEquals(RopeLines.LinkResult.LINKED, RopeLines.link(level, from, to));
        ServerPlayer player = player(2.5, 65.0, 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(HamletItems.ZIPLINE_HANDLE.get()));
        // Using the handle on the near anchor, from the player standing west of it, starts the
        // ride; five ticks later the player's vehicle must be a ZiplinePulley.
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(from), Direction.WEST, from, false));
        tick(5);
        assertTrue(player.getVehicle() instanceof ZiplinePulley, "riding the line");

        // Three ticks of sneaking must both dismount the player and remove the pulley, which is
        // searched for within 30 blocks of the player.
        player.setShiftKeyDown(true);
        tick(3);
        assertFalse(player.isPassenger(), "let go");
        assertTrue(level.getEntitiesOfClass(ZiplinePulley.class, player.getBoundingBox().inflate(30), e -> true).isEmpty(),
                "the pulley is gone");
    }
}
