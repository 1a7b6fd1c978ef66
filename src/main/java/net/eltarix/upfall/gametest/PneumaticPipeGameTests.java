package net.eltarix.upfall.gametest;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.compat.mc.McItemHandlers;
import net.eltarix.upfall.content.machines.MachinesBlocks;
import net.eltarix.upfall.content.machines.pipe.PipeNetwork;
import net.eltarix.upfall.content.machines.pipe.PipeRoute;
import net.eltarix.upfall.content.machines.pipe.PipeTravel;
import net.eltarix.upfall.content.machines.pipe.PneumaticPipeEntranceBlockEntity;
import net.eltarix.upfall.gametest.framework.GameTestCompat;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/**
 * Game tests for the pneumatic pipes: routing (shortest path, deterministic tie-breaking, the
 * path cap, only facing outlets reachable), item transport (arrival, hopper chaining, in-world
 * pop-out when there is no container), the entrance insert behavior (simulation, rejection
 * without a route) and the player travel (carry, breakage ejection).
 */
public final class PneumaticPipeGameTests {

    private PneumaticPipeGameTests() {
    }

    private static void entrance(GameTestHelper helper, BlockPos pos, Direction facing) {
        helper.setBlock(pos, MachinesBlocks.PNEUMATIC_PIPE_ENTRANCE.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, facing));
    }

    private static void exit(GameTestHelper helper, BlockPos pos, Direction facing) {
        helper.setBlock(pos, MachinesBlocks.PNEUMATIC_PIPE_EXIT.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, facing));
    }

    /**
     * Places a pipe with its faces resolved against the surroundings, so the tests can describe
     * real networks by block positions alone.
     */
    private static void pipe(GameTestHelper helper, BlockPos pos) {
        BlockState placed = MachinesBlocks.PNEUMATIC_PIPE.get().defaultBlockState();
        // Faces are resolved only against the blocks already present when this pipe is placed. The
        // tests therefore lay pipes in an order where each one's neighbours already exist, or are
        // placed next to it afterwards.
        placed = Block.updateFromNeighbourShapes(placed, helper.getLevel(), helper.absolutePos(pos));
        helper.setBlock(pos, placed);
    }

    private static ItemStack insertIntoEntrance(GameTestHelper helper, BlockPos entrance, ItemStack stack, boolean simulate) {
        // Inserts through the entrance's top face, the same face that hasHandler is checked on.
        return McItemHandlers.insert(helper.getLevel(), helper.absolutePos(entrance), Direction.UP, stack, simulate, false);
    }

    private static Optional<PipeRoute> route(GameTestHelper helper, BlockPos entrance) {
        // Accepts every exit, so only distance and tie-breaking decide the result.
        return PipeNetwork.findRoute(helper.getLevel(), helper.absolutePos(entrance), exit -> true);
    }

    /**
     * Two exits at different distances: the shortest one must be picked, the distance changes
     * when the near one disappears, and a broken network yields nothing.
     */
    @UpfallGameTest(template = "empty")
    public static void pneumaticRouteIsShortest(GameTestHelper helper) {
        // The entrance faces west, away from the pipe run, so only its east neighbour carries the
        // route.
        BlockPos start = new BlockPos(1, 1, 4);
        entrance(helper, start, Direction.WEST);
        for (int x = 2; x <= 6; x++) {
            pipe(helper, new BlockPos(x, 1, 4));
        }
        exit(helper, new BlockPos(7, 1, 4), Direction.EAST);

        // Shorter branch: two pipes south, then the exit facing south.
        pipe(helper, new BlockPos(3, 1, 5));
        pipe(helper, new BlockPos(3, 1, 6));
        exit(helper, new BlockPos(3, 1, 7), Direction.SOUTH);

        // Near route: entrance, then (2,1,4), (3,1,4), (3,1,5), (3,1,6), then the exit. That is 5
        // steps, against 6 along the trunk to (7,1,4).
        PipeRoute near = route(helper, start).orElseThrow(() -> GameTestCompat.failure(helper, "No route found"));
        helper.assertTrue(near.exit().equals(helper.absolutePos(new BlockPos(3, 1, 7))),
                "Shortest exit should win, got " + near.exit());
        helper.assertTrue(near.length() == 5, "Route length should be 5, got " + near.length());
        helper.assertTrue(near.exitFacing() == Direction.SOUTH, "Exit facing should be south");

        // These checks confirm that pipe() resolved its faces. The junction pipe opens south
        // toward the branch. The first pipe opens west toward the entrance, but not up, where
        // nothing is.
        helper.assertBlockProperty(new BlockPos(3, 1, 4), PipeBlock.SOUTH, true);
        helper.assertBlockProperty(new BlockPos(2, 1, 4), PipeBlock.WEST, true);
        helper.assertBlockProperty(new BlockPos(2, 1, 4), PipeBlock.UP, false);

        // Remove the branch pipe: the far exit is now the only way out.
        helper.setBlock(new BlockPos(3, 1, 6), Blocks.AIR);
        // Without (3,1,6), the south exit's back neighbour is gone, so the far exit is the only
        // one left, 6 steps away.
        PipeRoute far = route(helper, start).orElseThrow(() -> GameTestCompat.failure(helper, "No route after removing the branch"));
        helper.assertTrue(far.exit().equals(helper.absolutePos(new BlockPos(7, 1, 4))),
                "Far exit expected, got " + far.exit());
        helper.assertTrue(far.length() == 6, "Route length should be 6, got " + far.length());

        // Break the trunk itself: no exit is reachable.
        helper.setBlock(new BlockPos(5, 1, 4), Blocks.AIR);
        helper.assertTrue(route(helper, start).isEmpty(), "Broken network should have no route");

        helper.succeed();
    }

    /**
     * A fork with three exits at equal distance: the tie-breaking must be deterministic and
     * follow the direction order (up before west, west before east).
     */
    @UpfallGameTest(template = "empty")
    public static void pneumaticRouteTieBreakIsDeterministic(GameTestHelper helper) {
        BlockPos start = new BlockPos(4, 1, 1);
        // Facing north, away from the pipes at z = 2 and 3, so the route starts southward.
        entrance(helper, start, Direction.NORTH);
        pipe(helper, new BlockPos(4, 1, 2));
        pipe(helper, new BlockPos(4, 1, 3));

        // Three branches at equal distance: west, east, and up. The direction order puts up first.
        exit(helper, new BlockPos(3, 1, 3), Direction.WEST);
        exit(helper, new BlockPos(5, 1, 3), Direction.EAST);
        exit(helper, new BlockPos(4, 2, 3), Direction.UP);

        PipeRoute first = route(helper, start).orElseThrow(() -> GameTestCompat.failure(helper, "No route found"));
        helper.assertTrue(first.exit().equals(helper.absolutePos(new BlockPos(4, 2, 3))),
                "Ties resolve in Direction order (up first), got " + first.exit());

        // The choice must be stable across calls.
        for (int i = 0; i < 5; i++) {
            // Equality on the whole route record, not only the exit, so the length and facing must
            // also repeat.
            helper.assertTrue(route(helper, start).orElseThrow().equals(first), "Route must be stable");
        }

        // Remove the winner: west now beats east.
        helper.setBlock(new BlockPos(4, 2, 3), Blocks.AIR);
        PipeRoute second = route(helper, start).orElseThrow();
        helper.assertTrue(second.exit().equals(helper.absolutePos(new BlockPos(3, 1, 3))),
                "West comes before east, got " + second.exit());

        helper.succeed();
    }

    /**
     * Only the exit's back face leads into the network: an exit whose outlet points at the
     * entrance must not connect to it.
     */
    @UpfallGameTest(template = "empty")
    public static void pneumaticExitFacingIntoEntranceDoesNotConnect(GameTestHelper helper) {
        BlockPos start = new BlockPos(1, 1, 1);
        entrance(helper, start, Direction.UP);
        // An exit next to it, pointing at the entrance: no outlet, nothing to reach.
        exit(helper, new BlockPos(2, 1, 1), Direction.WEST);
        helper.assertTrue(route(helper, start).isEmpty(), "An exit's outlet must not connect");

        // Pointing away from it, it becomes the exit: the entrance itself connects, no pipe needed.
        exit(helper, new BlockPos(2, 1, 1), Direction.EAST);
        // The exit is adjacent to the entrance, so the route is a single step.
        helper.assertTrue(route(helper, start).map(r -> r.length() == 1).orElse(false),
                "Back-to-back entrance and exit connect");

        helper.succeed();
    }

    /**
     * Lays out {@code count} adjacent cells as a serpentine path: rows of 22 cells on a layer,
     * alternating direction, then climbing two blocks to the next layer.
     */
    private static List<BlockPos> snake(int count) {
        List<BlockPos> cells = new ArrayList<>();
        for (int layer = 0; cells.size() < count; layer++) {
            int y = 1 + layer * 2;
            // Odd layers walk z downward from 21, so the climb cell sits right above where the
            // previous layer ended.
            boolean reverseLayer = layer % 2 == 1;
            for (int row = 0; row < 11 && cells.size() < count; row++) {
                int z = reverseLayer ? 21 - row * 2 : 1 + row * 2;
                // The direction along x flips every row and every layer. Row 0 of layer 1
                // therefore starts at x = 22, which is where layer 0's row 10 ended.
                boolean forward = (row % 2 == 0) == (layer % 2 == 0);
                for (int i = 0; i < 22 && cells.size() < count; i++) {
                    cells.add(new BlockPos(forward ? 1 + i : 22 - i, y, z));
                }
                // The connector fills the gap between two rows spaced two apart in z, at the x end
                // the row just reached. It goes at z + 1, or at z - 1 on a reversed layer.
                if (row < 10 && cells.size() < count) {
                    cells.add(new BlockPos(forward ? 22 : 1, y, reverseLayer ? z - 1 : z + 1));
                }
            }
            if (cells.size() < count) {
                // The climb cell at y + 1 joins this layer to the next one at y + 2.
                BlockPos last = cells.getLast();
                cells.add(last.above());
            }
        }
        return cells;
    }

    /**
     * The routing is capped: an exit 400 segments away is found, an exit 650 segments away is
     * ignored.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 200)
    public static void pneumaticRouteIsCapped(GameTestHelper helper) {
        // 700 cells leave room for the exit at index 650. Route length equals the exit's index,
        // since each cell is one segment.
        List<BlockPos> cells = snake(700);
        BlockPos start = cells.get(0);
        // Facing down keeps the entrance's outlet away from the snake's second cell.
        entrance(helper, start, Direction.DOWN);
        // Index 0 is the entrance, so the pipes fill indices 1 to 399 and the exit lands at 400.
        for (int i = 1; i < 400; i++) {
            pipe(helper, cells.get(i));
        }
        // The exit faces along the snake, so its back face rests on the last pipe before it.
        Direction along = Direction.UP;
        for (Direction d : Direction.values()) {
            if (cells.get(399).relative(d).equals(cells.get(400))) {
                along = d;
            }
        }
        exit(helper, cells.get(400), along);
        PipeRoute reachable = route(helper, start)
                .orElseThrow(() -> GameTestCompat.failure(helper, "A 400-segment route should be found"));
        helper.assertTrue(reachable.length() == 400,
                "Snake route length should be 400, got " + reachable.length());

        // Extend the snake past the cap: the only exit is out of reach.
        for (int i = 400; i < 650; i++) {
            pipe(helper, cells.get(i));
        }
        // The exit at 400 is still in place but now has a pipe on its back side. The new exit at
        // 650 is expected to lie past the cap, which only holds if the cap falls between 400 and
        // 650.
        exit(helper, cells.get(650), Direction.UP);
        helper.assertTrue(route(helper, start).isEmpty(), "Routes longer than the cap must be ignored");

        helper.succeed();
    }

    /**
     * An item dropped on the entrance reaches the chest above the exit, after crossing two pipes.
     */
    @UpfallGameTest(template = "empty")
    public static void pneumaticItemsReachChest(GameTestHelper helper) {
        BlockPos start = new BlockPos(1, 1, 1);
        entrance(helper, start, Direction.UP);
        pipe(helper, new BlockPos(2, 1, 1));
        pipe(helper, new BlockPos(3, 1, 1));
        exit(helper, new BlockPos(4, 1, 1), Direction.UP);
        helper.setBlock(new BlockPos(4, 2, 1), Blocks.CHEST);
        // The diamond is spawned one block above the entrance, whose outlet faces up.
        helper.spawnItem(Items.DIAMOND, new BlockPos(1, 2, 1));

        helper.succeedWhen(() -> {
            Container chest = GameTestCompat.blockEntity(helper, new BlockPos(4, 2, 1), BaseContainerBlockEntity.class);
            helper.assertTrue(chest.countItem(Items.DIAMOND) == 1, "Diamond should arrive in the chest");
            helper.assertItemEntityNotPresent(Items.DIAMOND);
        });
    }

    /**
     * Without any container at the exit, items pop out as item entities in front of it.
     */
    @UpfallGameTest(template = "empty")
    public static void pneumaticItemsPopOutWithoutContainer(GameTestHelper helper) {
        BlockPos start = new BlockPos(1, 1, 1);
        entrance(helper, start, Direction.UP);
        pipe(helper, new BlockPos(2, 1, 1));
        pipe(helper, new BlockPos(3, 1, 1));
        exit(helper, new BlockPos(4, 1, 1), Direction.EAST);

        helper.assertTrue(McItemHandlers.hasHandler(helper.getLevel(), helper.absolutePos(start), Direction.UP),
                "Entrance must expose an item handler");
        // With simulate set, the whole 16 must be reported as accepted while nothing is queued.
        // This is checked through inTransit below.
        helper.assertTrue(insertIntoEntrance(helper, start, new ItemStack(Items.COBBLESTONE, 16), true).isEmpty(),
                "Simulated insert should be accepted");
        PneumaticPipeEntranceBlockEntity entrance = GameTestCompat.blockEntity(helper, start,
                PneumaticPipeEntranceBlockEntity.class);
        // The block entity is fetched after the simulated insert, so the check reads its real
        // state.
        helper.assertTrue(entrance.inTransit() == 0, "Simulation must not enqueue");

        helper.assertTrue(insertIntoEntrance(helper, start, new ItemStack(Items.COBBLESTONE, 16), false).isEmpty(),
                "Insert should be accepted");
        // One stack of 16 counts as a single transit entry, not 16.
        helper.assertTrue(entrance.inTransit() == 1, "Item should be in transit");

        helper.succeedWhen(() -> {
            // The exit faces east, so items appear around (5,1,1). All 16 must be within 1.5
            // blocks of it.
            helper.assertItemEntityCountIs(Items.COBBLESTONE, new BlockPos(5, 1, 1), 1.5, 16);
            helper.assertTrue(entrance.inTransit() == 0, "Transit queue should be empty");
        });
    }

    /**
     * An entrance without any route refuses the insert entirely.
     */
    @UpfallGameTest(template = "empty")
    public static void pneumaticRejectsItemsWithoutRoute(GameTestHelper helper) {
        BlockPos start = new BlockPos(1, 1, 1);
        entrance(helper, start, Direction.UP);
        // A lone pipe with no exit beyond it. The whole stack of 4 must come back unchanged, not
        // partly accepted.
        pipe(helper, new BlockPos(2, 1, 1));

        helper.assertTrue(McItemHandlers.hasHandler(helper.getLevel(), helper.absolutePos(start), Direction.UP),
                "Entrance must expose an item handler");
        ItemStack rest = insertIntoEntrance(helper, start, new ItemStack(Items.COBBLESTONE, 4), false);
        helper.assertTrue(rest.getCount() == 4, "Without an exit the entrance must refuse items");
        helper.succeed();
    }

    /**
     * A hopper above the entrance feeds it, and the items reach the barrel behind the exit.
     */
    @UpfallGameTest(template = "empty")
    public static void pneumaticHopperFeedsEntrance(GameTestHelper helper) {
        BlockPos start = new BlockPos(1, 1, 1);
        // Facing north leaves the top face free for the hopper and the south face for the pipes.
        entrance(helper, start, Direction.NORTH);
        helper.setBlock(new BlockPos(1, 2, 1), Blocks.HOPPER
                .defaultBlockState().setValue(HopperBlock.FACING, Direction.DOWN));
        pipe(helper, new BlockPos(1, 1, 2));
        pipe(helper, new BlockPos(1, 1, 3));
        exit(helper, new BlockPos(1, 1, 4), Direction.SOUTH);
        helper.setBlock(new BlockPos(1, 1, 5), Blocks.BARREL);

        HopperBlockEntity hopper = GameTestCompat.blockEntity(helper, new BlockPos(1, 2, 1), HopperBlockEntity.class);
        // Three ingots in slot 0 are passed on by the hopper over several transfers, so all three
        // must arrive.
        hopper.setItem(0, new ItemStack(Items.IRON_INGOT, 3));

        helper.succeedWhen(() -> {
            Container barrel = GameTestCompat.blockEntity(helper, new BlockPos(1, 1, 5), BaseContainerBlockEntity.class);
            helper.assertTrue(barrel.countItem(Items.IRON_INGOT) == 3,
                    "All ingots should reach the barrel, got " + barrel.countItem(Items.IRON_INGOT));
        });
    }

    /**
     * Spawns a sneaking survival mock player at {@code at}, ticked manually every test tick.
     */
    private static ServerPlayer rider(GameTestHelper helper, Vec3 at) {
        // A mock player is not ticked by the server on its own. The onEachTick hook below drives
        // its movement and the travel logic.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        McEntities.snapTo(player, helper.absoluteVec(at));
        // Sneaking is what starts the travel on an entrance.
        player.setShiftKeyDown(true);
        helper.onEachTick(() -> {
            // After discard() the hook keeps running for the rest of the test, so removed players
            // are skipped.
            if (!player.isRemoved()) {
                player.doTick();
            }
        });
        return player;
    }

    /**
     * A sneaking player on the entrance is carried along the pipes and ejected above the exit,
     * with the travel state cleared and no damage taken.
     */
    @UpfallGameTest(template = "empty", timeoutTicks = 200)
    public static void pneumaticCarriesPlayerToExit(GameTestHelper helper) {
        entrance(helper, new BlockPos(1, 1, 1), Direction.UP);
        for (int x = 2; x <= 4; x++) {
            pipe(helper, new BlockPos(x, 1, 1));
        }
        exit(helper, new BlockPos(5, 1, 1), Direction.UP);

        // Placed at block centre, standing on top of the entrance.
        ServerPlayer player = rider(helper, new Vec3(1.5, 2.0, 1.5));
        // Health is recorded before the ride, so any damage taken during travel shows up as a
        // difference.
        float health = player.getHealth();
        // Five ticks of manual doTick give the travel time to begin before its state is checked.
        helper.runAfterDelay(5L, () -> {
            helper.assertTrue(PipeTravel.isTraveling(player), "Sneaking on the entrance should start the travel");
            helper.assertTrue(player.noPhysics && player.getForcedPose() == Pose.SWIMMING,
                    "Traveler must be noclip and crawling");

            helper.succeedWhen(() -> {
                helper.assertFalse(PipeTravel.isTraveling(player), "Travel should end");
                // The exit faces up, so the player is expected at its top centre. The 0.6
                // tolerance allows for small offsets.
                Vec3 eject = helper.absoluteVec(new Vec3(5.5, 2.0, 1.5));
                helper.assertTrue(player.position().distanceTo(eject) < 0.6,
                        "Player should be ejected above the exit, at " + player.position());
                helper.assertTrue(!player.noPhysics && player.getForcedPose() == null, "Travel state must be cleared");
                helper.assertTrue(player.getHealth() == health, "Travel must not hurt");
                player.discard();
            });
        });
    }

    /**
     * Breaking a pipe mid-travel stops the travel and puts the player in a free, uncolliding spot.
     */
    @UpfallGameTest(template = "empty", timeoutTicks = 200)
    public static void pneumaticBrokenPipeEjectsPlayer(GameTestHelper helper) {
        entrance(helper, new BlockPos(1, 1, 1), Direction.UP);
        for (int x = 2; x <= 6; x++) {
            pipe(helper, new BlockPos(x, 1, 1));
        }
        exit(helper, new BlockPos(7, 1, 1), Direction.UP);

        ServerPlayer player = rider(helper, new Vec3(1.5, 2.0, 1.5));
        helper.runAfterDelay(5L, () -> {
            helper.assertTrue(PipeTravel.isTraveling(player), "Travel should have started");
            // Break the trunk in the middle of the route.
            helper.setBlock(new BlockPos(4, 1, 1), Blocks.AIR);

            helper.succeedWhen(() -> {
                helper.assertFalse(PipeTravel.isTraveling(player), "Breaking the network must stop the travel");
                helper.assertTrue(player.getForcedPose() == null && !player.noPhysics, "Travel state must be cleared");
                // noCollision against the player's own box confirms they were not left inside a
                // block.
                helper.assertTrue(helper.getLevel().noCollision(player, player.getBoundingBox()),
                        "Player must be put in a free spot");
                player.discard();
            });
        });
    }
}
