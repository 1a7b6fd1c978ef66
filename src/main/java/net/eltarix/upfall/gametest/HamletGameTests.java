/*
 * Game tests that build small scenes in a test structure and check the hamlet content: ropes,
 * zipline and rope lines, Loftkin behaviour and trades, cache loot, and planned layouts. Positions
 * given to the helper are relative to the test origin, while the mod's own APIs take absolute
 * world positions, so calls go through absolutePos or absoluteVec and results come back through
 * rel. The zipline tests share the scene from buildZipline. Most tests act at once and then check
 * the world after a tick delay, either through runAfterDelay or by polling with succeedWhen. The
 * layout test never places blocks: it checks each seed's plan and previewed block map in memory.
 */
package net.eltarix.upfall.gametest;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.eltarix.upfall.block.UpfallLogBlock;
import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.hamlet.HamletEntities;
import net.eltarix.upfall.content.hamlet.HamletItems;
import net.eltarix.upfall.content.hamlet.HamletLoot;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlock;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlockEntity;
import net.eltarix.upfall.content.hamlet.block.RopeBlock;
import net.eltarix.upfall.content.hamlet.block.ZiplineAnchorBlock;
import net.eltarix.upfall.content.hamlet.entity.Loftkin;
import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.eltarix.upfall.content.hamlet.rope.RopeLines;
import net.eltarix.upfall.content.hamlet.world.HamletLayout;
import net.eltarix.upfall.content.hamlet.world.HamletPieces;
import net.eltarix.upfall.gametest.framework.GameTestCompat;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.EventHooks;

/**
 * Game tests for the hamlet content: ropes, ziplines, rope anchors,
 * Loftkin, cache loot and generated layouts.
 */
public final class HamletGameTests {

    /**
     * Only static test methods live here, so the class is never instantiated.
     */
    private HamletGameTests() {}

    /**
     * Turns an absolute world position back into a test-relative one by subtracting the absolute
     * position of the relative origin; with the origin at (100, -60, 200), the absolute (103, -57,
     * 203) becomes (3, 3, 3).
     */
    private static BlockPos rel(final GameTestHelper helper, final BlockPos absolute) {
        return absolute.subtract(helper.absolutePos(BlockPos.ZERO));
    }

    /* ------------------------------ Rope ------------------------------ */

    @UpfallGameTest(template = "empty")
    public static void ropeIsClimbableAndHangs(final GameTestHelper helper) {
        // The beam sits one block above the top rope segment and is the only thing the column
        // hangs from.
        final BlockPos beam = new BlockPos(3, 6, 3);
        helper.setBlock(beam, HamletBlocks.WOVEN_PLANKS.get());
        // Fills y = 5 down to 2; only the lowest segment, y == 2, gets END set to true.
        for (int y = 5; y >= 2; y--) {
            helper.setBlock(new BlockPos(3, y, 3),
                    HamletBlocks.ROPE.get().defaultBlockState()
                            .setValue(RopeBlock.END, y == 2));
        }

        // The middle segment at y = 3 is checked, so the climbable tag is not just a property of
        // the end segment.
        final BlockState rope = helper.getBlockState(new BlockPos(3, 3, 3));
        helper.assertTrue(rope.is(BlockTags.CLIMBABLE),
                "Rope is not climbable");

        final Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // setPos takes world coordinates, so the centre of the y = 3 rope cell is converted to an
        // absolute vector first.
        final Vec3 inRope = helper.absoluteVec(new Vec3(3.5, 3.0, 3.5));
        player.setPos(inRope.x, inRope.y, inRope.z);
        helper.assertTrue(player.onClimbable(),
                "A player inside the rope cannot climb it");

        // The bottom segment has only rope above it, so with the beam in place support is expected
        // to pass down through the whole column.
        helper.assertTrue(RopeBlock.isSupported(helper.getLevel(),
                        helper.absolutePos(new BlockPos(3, 2, 3))),
                "Rope segment unsupported");

        // Removing the beam must drop every segment; the two-tick wait is the window the whole
        // column has to collapse in.
        helper.setBlock(beam, Blocks.AIR);
        helper.runAfterDelay(2, () -> {
            for (int y = 2; y <= 5; y++) {
                helper.assertBlockNotPresent(HamletBlocks.ROPE.get(), new BlockPos(3, y, 3));
            }
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty")
    public static void ropeTiedToSideWallSurvives(final GameTestHelper helper) {
        // Rope with a solid side neighbour is supported on the side
        // too; the support check must not demand the top face.
        helper.setBlock(new BlockPos(2, 4, 3), HamletBlocks.WOVEN_PLANKS.get());
        // Only the upper segment touches the side plank at (2, 4, 3); the segment below keeps the
        // default state and hangs from it.
        helper.setBlock(new BlockPos(3, 4, 3),
                HamletBlocks.ROPE.get().defaultBlockState()
                        .setValue(RopeBlock.END, false));
        helper.setBlock(new BlockPos(3, 3, 3), HamletBlocks.ROPE.get().defaultBlockState());
        // Waits the same two ticks the hanging test allows for a collapse, so an unsupported rope
        // would already be gone.
        helper.runAfterDelay(2, () -> {
            helper.assertBlockPresent(HamletBlocks.ROPE.get(), new BlockPos(3, 3, 3));
            helper.succeed();
        });
    }

    /* ------------------------------ Zipline ------------------------------ */

    /**
     * Builds two platforms with anchor towers and links a zipline
     * between the anchors. Returns the near and far anchor positions.
     */
    private static BlockPos[] buildZipline(final GameTestHelper helper) {
        // Near deck: x 0..4, z 9..13 at y = 8, walking surface y = 9. Far deck: x 19..23 at y = 3,
        // walking surface y = 4.
        final BlockState plank = HamletBlocks.WOVEN_PLANKS.get().defaultBlockState();
        for (int x = 0; x <= 4; x++) {
            for (int z = 9; z <= 13; z++) {
                helper.setBlock(new BlockPos(x, 8, z), plank);
                helper.setBlock(new BlockPos(x + 19, 3, z), plank);
            }
        }
        // Log towers that hold the anchors above the decks.
        final BlockState log = ModBlocks.SKYREACH.log().get().defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        // Towers raise the near anchor to y = 12 and the far anchor to y = 6; both towers stand on
        // z = 11, the line's row.
        for (int y = 9; y <= 11; y++) helper.setBlock(new BlockPos(3, y, 11), log);
        for (int y = 4; y <= 5; y++) helper.setBlock(new BlockPos(20, y, 11), log);

        // The near anchor is 6 blocks higher and 17 blocks west of the far one, so a ride from a
        // to b runs downhill.
        final BlockPos a = new BlockPos(3, 12, 11);
        final BlockPos b = new BlockPos(20, 6, 11);
        // The two anchors face each other, east and west, along the x axis.
        helper.setBlock(a, HamletBlocks.ZIPLINE_ANCHOR.get().defaultBlockState()
                .setValue(ZiplineAnchorBlock.FACING, Direction.EAST));
        helper.setBlock(b, HamletBlocks.ZIPLINE_ANCHOR.get().defaultBlockState()
                .setValue(ZiplineAnchorBlock.FACING, Direction.WEST));

        // link takes absolute positions. The LINKED check comes before the return, so callers can
        // assume the line is tied.
        final RopeLines.LinkResult result = RopeLines.link(helper.getLevel(),
                helper.absolutePos(a), helper.absolutePos(b));
        helper.assertTrue(result == RopeLines.LinkResult.LINKED,
                "Zipline not linked: " + result);
        // Returns relative positions; callers convert them again before passing them to
        // ZiplinePulley.
        return new BlockPos[]{a, b};
    }

    @UpfallGameTest(template = "empty_large", timeoutTicks = 300)
    public static void ziplineCarriesRiderToTheOtherPlatform(final GameTestHelper helper) {
        final BlockPos[] line = buildZipline(helper);

        // The spawn point is on the near deck's surface, beside the tower, within reach of the
        // near anchor.
        final ArmorStand rider = helper.spawn(EntityType.ARMOR_STAND, new Vec3(2.5, 9, 11.5));
        // Starts the ride from the near anchor to the far one, so the rider should descend.
        final ZiplinePulley.Result result = ZiplinePulley.start(rider,
                helper.absolutePos(line[0]), helper.absolutePos(line[1]), 0);
        helper.assertTrue(result == ZiplinePulley.Result.STARTED,
                "Ride did not start: " + result);
        helper.assertTrue(rider.getVehicle() instanceof ZiplinePulley,
                "Rider is not on a pulley");
        // startY is read right after mounting and is used as the reference height for the ten-tick
        // check.
        final double startY = rider.getY();

        // After ten ticks the rider must still be mounted and below its starting height, which
        // shows motion began downhill.
        helper.runAfterDelay(10, () -> helper.assertTrue(
                rider.isPassenger() && rider.getY() < startY,
                "Rider is not sliding down"));

        // succeedWhen keeps re-running these checks until they all pass or the 300-tick timeout
        // ends the test.
        helper.succeedWhen(() -> {
            helper.assertFalse(rider.isPassenger(), "Still riding");
            final BlockPos landing = rel(helper, rider.blockPosition());
            // The far deck's surface is y = 4 and starts at x = 19; x >= 18 allows one block of
            // slack at the deck edge.
            helper.assertTrue(landing.getX() >= 18 && landing.getY() == 4,
                    "Rider did not land on the far platform: " + landing);
            // The pulley entity must be removed once the ride ends, otherwise it would stay in the
            // test bounds.
            helper.assertTrue(helper.getLevel()
                            .getEntitiesOfClass(ZiplinePulley.class, helper.getBounds()).isEmpty(),
                    "Pulley left behind");
        });
    }

    @UpfallGameTest(template = "empty_large", timeoutTicks = 300)
    public static void ziplineStopsBeforeAnObstacle(final GameTestHelper helper) {
        final BlockPos[] line = buildZipline(helper);
        // A wall across the line at around x=12, facing the rider.
        final BlockState plank = HamletBlocks.WOVEN_PLANKS.get().defaultBlockState();
        // The wall spans y 3..9 and z 10..12 at x = 12, blocking both the line's row, z = 11, and
        // the height the rider hangs at on the way down.
        for (int y = 3; y <= 9; y++)
            for (int z = 10; z <= 12; z++) helper.setBlock(new BlockPos(12, y, z), plank);

        final ArmorStand rider = helper.spawn(EntityType.ARMOR_STAND, new Vec3(2.5, 9, 11.5));
        helper.assertTrue(ZiplinePulley.start(rider,
                        helper.absolutePos(line[0]), helper.absolutePos(line[1]), 0)
                == ZiplinePulley.Result.STARTED, "Ride did not start");

        // The rider drops off the pulley against the wall instead of
        // passing through it or riding to the far platform.
        helper.succeedWhen(() -> {
            helper.assertFalse(rider.isPassenger(), "Still riding");
            // Relative x is taken as a double so the rider's position against the wall face is not
            // rounded to a block.
            final double x = rider.getX() - helper.absolutePos(BlockPos.ZERO).getX();
            // x < 12 means the rider stopped on the near side of the wall's west face.
            helper.assertTrue(x < 12,
                    "Rider passed through the wall: x=" + x);
        });
    }

    @UpfallGameTest(template = "empty_large")
    public static void ziplineStartsFromAnchorAndLettingGoDrops(final GameTestHelper helper) {
        final BlockPos[] line = buildZipline(helper);

        // A fake player cannot ride.
        final FakePlayer fake = FakePlayerFactory.getMinecraft(helper.getLevel());
        final Vec3 stand = helper.absoluteVec(new Vec3(2.5, 9, 11.5));
        // The fake player is placed at the same spot the armour stand later spawns at, so only its
        // kind differs, not its reach.
        McEntities.snapTo(fake, stand.x, stand.y, stand.z, 0, 0);
        // Any result other than STARTED passes, since this only checks that a fake player is
        // refused.
        helper.assertTrue(ZiplinePulley.rideFromAnchor(fake, helper.absolutePos(line[0]))
                        != ZiplinePulley.Result.STARTED,
                "A fake player rode");

        final ArmorStand rider = helper.spawn(EntityType.ARMOR_STAND, new Vec3(2.5, 9, 11.5));

        // Only an anchor within reach starts a ride.
        helper.assertTrue(ZiplinePulley.rideFromAnchor(rider,
                        helper.absolutePos(new BlockPos(20, 6, 11)))
                        == ZiplinePulley.Result.TOO_FAR,
                "Rode from an anchor out of reach");
        final ZiplinePulley.Result result = ZiplinePulley.rideFromAnchor(rider,
                helper.absolutePos(line[0]));
        helper.assertTrue(result == ZiplinePulley.Result.STARTED,
                "Ride from the anchor did not start: " + result);
        // Calling again while already mounted must report BUSY instead of attaching a second
        // pulley.
        helper.assertTrue(ZiplinePulley.rideFromAnchor(rider, helper.absolutePos(line[0]))
                        == ZiplinePulley.Result.BUSY,
                "Could ride twice");

        // After eight ticks of sliding, stopRiding must leave the rider where it hung, within 0.01
        // blocks vertically.
        helper.runAfterDelay(8, () -> {
            final double hanging = rider.getY();
            rider.stopRiding();
            helper.assertFalse(rider.isPassenger(), "Could not let go");
            helper.assertTrue(Math.abs(rider.getY() - hanging) < 0.01,
                    "Letting go moved the rider: " + hanging + " -> " + rider.getY());
        });
        // Four ticks after letting go, the abandoned pulley must already be gone from the test
        // bounds.
        helper.runAfterDelay(12, () -> {
            helper.assertTrue(helper.getLevel()
                            .getEntitiesOfClass(ZiplinePulley.class, helper.getBounds()).isEmpty(),
                    "Pulley left behind");
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty_large")
    public static void breakingAnAnchorUntiesTheLine(final GameTestHelper helper) {
        final BlockPos[] line = buildZipline(helper);
        // Destroys the far anchor after the line was tied in buildZipline.
        helper.destroyBlock(line[1]);
        // The near anchor's block entity must have dropped its link too, so breaking one end
        // unties the line at both anchors.
        final RopeAnchorBlockEntity anchor =
                GameTestCompat.blockEntity(helper, line[0], RopeAnchorBlockEntity.class);
        helper.assertTrue(anchor.links().isEmpty(),
                "The other end still holds the line");
        helper.succeed();
    }

    /**
     * Two rope anchors tie a rope line between them, but a rope anchor
     * cannot be tied to a zipline anchor or to itself.
     */
    @UpfallGameTest(template = "empty_large")
    public static void ropeAnchorsTieLines(final GameTestHelper helper) {
        // Each peg gets a plank beneath it before it is placed.
        final BlockState peg = HamletBlocks.ROPE_ANCHOR.get().defaultBlockState();
        final BlockPos[] pegs = {
                new BlockPos(2, 2, 2), new BlockPos(12, 2, 2),
                new BlockPos(2, 2, 12), new BlockPos(12, 2, 12),
                new BlockPos(20, 2, 20)
        };
        for (final BlockPos pos : pegs) {
            helper.setBlock(pos.below(), HamletBlocks.WOVEN_PLANKS.get());
            helper.setBlock(pos, peg);
        }
        final ServerLevel level = helper.getLevel();

        // Ties the first two pegs, ten blocks apart along x.
        helper.assertTrue(RopeLines.link(level,
                        helper.absolutePos(pegs[0]), helper.absolutePos(pegs[1]))
                        == RopeLines.LinkResult.LINKED,
                "Rope line not tied");
        // The link is checked on the second peg, pointing back at the first, to show both ends
        // record the line.
        final RopeAnchorBlockEntity end =
                GameTestCompat.blockEntity(helper, pegs[1], RopeAnchorBlockEntity.class);
        helper.assertTrue(end.isLinkedTo(helper.absolutePos(pegs[0])),
                "Line not tied on both ends");

        // Rope lines and zipline lines never mix.
        helper.setBlock(new BlockPos(20, 1, 2), HamletBlocks.WOVEN_PLANKS.get());
        // The zipline anchor also stands on a plank, so a refusal can only come from the anchor
        // kind.
        helper.setBlock(new BlockPos(20, 2, 2), HamletBlocks.ZIPLINE_ANCHOR.get());
        // Linking a rope anchor to a zipline anchor must return MISMATCH.
        helper.assertTrue(RopeLines.link(level,
                        helper.absolutePos(pegs[1]), helper.absolutePos(new BlockPos(20, 2, 2)))
                        == RopeLines.LinkResult.MISMATCH,
                "A rope line was tied to a zipline anchor");

        // Linking a peg to its own position must return SAME.
        helper.assertTrue(RopeLines.link(level,
                        helper.absolutePos(pegs[0]), helper.absolutePos(pegs[0]))
                        == RopeLines.LinkResult.SAME,
                "Tied to itself");
        helper.succeed();
    }

    /* ------------------------------ Loftkin ------------------------------ */

    @UpfallGameTest(template = "empty")
    public static void loftkinBartersUpfallGoods(final GameTestHelper helper) {
        final Loftkin loftkin = helper.spawn(HamletEntities.LOFTKIN.get(), new BlockPos(3, 1, 3));
        final List<MerchantOffer> offers = loftkin.getOffers();
        // At least six offers are needed; a Zipline Handle offer and a Nimbusite template offer
        // must be among them.
        helper.assertTrue(offers.size() >= 6, "Too few offers: " + offers.size());
        helper.assertTrue(offers.stream()
                        .anyMatch(offer -> offer.getResult().is(HamletItems.ZIPLINE_HANDLE.get())),
                "No Zipline Handle offer");
        helper.assertTrue(offers.stream()
                        .anyMatch(offer -> offer.getResult()
                                .is(ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get())),
                "No Nimbusite template offer");
        // Every cost must be an Upfall item and payable with itself.
        for (final MerchantOffer offer : offers) {
            // Only the first base cost is checked for the item registry namespace "upfall"; the
            // second cost is only used in the payment check.
            final String costNamespace = BuiltInRegistries.ITEM
                    .getKey(offer.getBaseCostA().getItem()).getNamespace();
            helper.assertTrue(costNamespace.equals("upfall"),
                    "Offer asks for a non-Upfall good: " + offer.getBaseCostA());
            // The offer's current costs are passed as copies, so the check works on separate
            // stacks and not on the offer's own.
            helper.assertTrue(offer.satisfiedBy(offer.getCostA().copy(), offer.getCostB().copy()),
                    "Offer cannot be paid with its own cost");
        }
        helper.succeed();
    }

    @UpfallGameTest(template = "empty_large", timeoutTicks = 500)
    public static void loftkinStaysOnItsPlatform(final GameTestHelper helper) {
        // A 7 by 7 plank floor at y = 6; its walking surface is y = 7.
        for (int x = 8; x <= 14; x++)
            for (int z = 8; z <= 14; z++)
                helper.setBlock(new BlockPos(x, 6, z), HamletBlocks.WOVEN_PLANKS.get());
        final Loftkin loftkin = helper.spawn(HamletEntities.LOFTKIN.get(), new BlockPos(11, 7, 11));
        // The home is set at the spawn point, in the centre of the floor, in absolute coordinates.
        loftkin.setHome(helper.absolutePos(new BlockPos(11, 7, 11)));

        // After 400 ticks of wandering it must still be on the platform.
        helper.runAfterDelay(400, () -> {
            // After 400 ticks, within the 500-tick timeout, the Loftkin must still be at y = 7 and
            // inside x and z 8..14.
            final BlockPos at = rel(helper, loftkin.blockPosition());
            helper.assertTrue(at.getY() == 7 && at.getX() >= 8 && at.getX() <= 14
                            && at.getZ() >= 8 && at.getZ() <= 14,
                    "Loftkin left its platform: " + at);
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty_large")
    public static void fallingLoftkinOpensParasol(final GameTestHelper helper) {
        // It spawns 14 blocks up with nothing placed below, so it starts falling at once.
        final Loftkin loftkin = helper.spawn(HamletEntities.LOFTKIN.get(), new BlockPos(11, 14, 11));
        // After 15 ticks of falling it must have its parasol open and a vertical speed above -0.2
        // blocks per tick.
        helper.runAfterDelay(15, () -> {
            helper.assertTrue(loftkin.hasParasol(), "No parasol while falling");
            helper.assertTrue(loftkin.getDeltaMovement().y > -0.2,
                    "Falling too fast: " + loftkin.getDeltaMovement().y);
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty")
    public static void lostLoftkinReturnsHome(final GameTestHelper helper) {
        helper.setBlock(new BlockPos(3, 1, 3), HamletBlocks.WOVEN_PLANKS.get());
        final Loftkin loftkin = helper.spawn(HamletEntities.LOFTKIN.get(), new BlockPos(3, 2, 3));
        loftkin.setHome(helper.absolutePos(new BlockPos(3, 2, 3)));
        // Move it far below its home.
        loftkin.teleportTo(loftkin.getX(), loftkin.getY() - 40, loftkin.getZ());
        // returnHome is checked right after the call, with no delay, so it must move the Loftkin
        // at once.
        loftkin.returnHome();
        helper.assertTrue(rel(helper, loftkin.blockPosition()).equals(new BlockPos(3, 2, 3)),
                "Loftkin not back home");
        helper.succeed();
    }

    /* ------------------------------ Loot ------------------------------ */

    private static List<ItemStack> roll(final GameTestHelper helper,
                                        final ResourceKey<LootTable> key) {
        // Each call looks the table up on the server and rolls it fresh, with the chest parameter
        // set and the origin at the centre of the test's origin block.
        final LootTable table = helper.getLevel().getServer()
                .reloadableRegistries().getLootTable(key);
        return table.getRandomItems(new LootParams.Builder(helper.getLevel())
                .withParameter(LootContextParams.ORIGIN,
                        Vec3.atCenterOf(helper.absolutePos(BlockPos.ZERO)))
                .create(LootContextParamSets.CHEST));
    }

    @UpfallGameTest(template = "empty")
    public static void hamletCachesHoldLoot(final GameTestHelper helper) {
        // Thirty rolls per table. A single empty home roll, or a single workshop roll without a
        // handle, fails the test.
        for (int i = 0; i < 30; i++) {
            helper.assertFalse(roll(helper, HamletLoot.HOME).isEmpty(), "Empty home loot");
            // Every workshop roll must include a Zipline Handle.
            final List<ItemStack> workshop = roll(helper, HamletLoot.WORKSHOP);
            helper.assertTrue(workshop.stream()
                            .anyMatch(stack -> stack.is(HamletItems.ZIPLINE_HANDLE.get())),
                    "Workshop without a Zipline Handle: " + workshop);
        }
        helper.succeed();
    }

    /* ------------------------- Layout & spawn ------------------------- */

    /**
     * Every planner seed yields a playable hamlet: enough platforms of
     * the essential kinds, all of them reachable, enough inhabitants and
     * a cache, every zipline rideable both ways and every bridge walkable.
     */
    @UpfallGameTest(template = "empty", timeoutTicks = 400)
    public static void hamletLayoutsAreConnectedAndRideable(final GameTestHelper helper) {
        // Forty fixed seeds, 0..39, each planned at y = 70, so a failure can be replayed with the
        // same seed.
        for (long seed = 0; seed < 40; seed++) {
            final HamletLayout.Plan plan =
                    HamletLayout.plan(RandomSource.create(seed), new BlockPos(0, 70, 0));
            final List<HamletLayout.Platform> platforms = plan.platforms();
            // Each seed must give at least four platforms and at least one each of market,
            // workshop and home.
            helper.assertTrue(platforms.size() >= 4,
                    "Seed " + seed + ": only " + platforms.size() + " platforms");

            // The essentials every hamlet must carry no matter the roll.
            for (final HamletLayout.Kind kind : new HamletLayout.Kind[]{
                    HamletLayout.Kind.MARKET, HamletLayout.Kind.WORKSHOP, HamletLayout.Kind.HOME
            }) {
                helper.assertTrue(platforms.stream().anyMatch(p -> p.kind == kind),
                        "Seed " + seed + ": no " + kind);
            }

            // Every platform must be reachable from the first one over
            // bridges (from -> to) or ziplines (either way).
            final Set<Integer> reached = new HashSet<>(Set.of(0));
            // Breadth-first search over platform indices, starting from index 0; reached.add
            // returns false for an index already seen, so each platform is queued at most once.
            final ArrayDeque<Integer> queue =
                    new ArrayDeque<>(List.of(0));
            while (!queue.isEmpty()) {
                final int at = queue.poll();
                // A bridge leads only from its from index to its to index.
                for (final HamletLayout.Bridge b : plan.bridges()) {
                    if (b.from() == at && reached.add(b.to())) queue.add(b.to());
                }
                // A zipline counts in both directions, since each is checked below to be rideable
                // both ways.
                for (final HamletLayout.Zipline z : plan.ziplines()) {
                    if (z.from() == at && reached.add(z.to())) queue.add(z.to());
                    if (z.to() == at && reached.add(z.from())) queue.add(z.from());
                }
            }
            // The set holds distinct indices, so full reach means its size equals the platform
            // count.
            helper.assertTrue(reached.size() == platforms.size(),
                    "Seed " + seed + ": unreachable platforms");

            // The preview supplies inhabitant and cache counts and a block map, which the ride and
            // bridge checks read instead of placed blocks.
            final HamletPieces.Preview preview = HamletPieces.preview(plan, seed);
            helper.assertTrue(preview.inhabitants() >= 3,
                    "Seed " + seed + ": only " + preview.inhabitants() + " Loftkin");
            helper.assertTrue(preview.caches() >= 1,
                    "Seed " + seed + ": no Sky Cache");

            // Every zipline must be rideable both ways and every bridge walkable.
            for (final HamletLayout.Zipline zipline : plan.ziplines()) {
                // Each zipline is tested in both directions, because sag and end margins are
                // computed from the attach points in the order given.
                checkRide(helper, preview.blocks(), zipline.anchorFrom(), zipline.anchorTo(), seed);
                checkRide(helper, preview.blocks(), zipline.anchorTo(), zipline.anchorFrom(), seed);
            }
            checkBridges(helper, preview.blocks(), seed);
        }
        helper.succeed();
    }

    /** Walks the pulley's own path and rejects a line whose rider would hit a block. */
    private static void checkRide(final GameTestHelper helper,
                                  final Map<BlockPos, BlockState> blocks,
                                  final BlockPos from, final BlockPos to, final long seed) {
        // Attach points come from ZiplinePulley.attach, so the check follows the same path a real
        // ride uses.
        final Vec3 a = ZiplinePulley.attach(from);
        final Vec3 b = ZiplinePulley.attach(to);
        final double length = a.distanceTo(b);
        // Any line longer than 64 blocks between attach points fails.
        helper.assertTrue(length <= 64,
                "Seed " + seed + ": zipline too long " + length);
        final double sag = RopeLines.sag(a, b, true);
        final double margin = ZiplinePulley.endMargin(a, b);
        // Samples every 0.25 blocks, skipping the margin at each end; with length 20 and margin 1,
        // d runs 1.0, 1.25, … 19.0, which is 73 samples.
        for (double d = margin; d <= length - margin; d += 0.25) {
            // d / length is the fraction along the line, from 0 at a to 1 at b.
            final Vec3 grip = RopeLines.point(a, b, sag, d / length);
            // The rider's box is 0.6 wide and hangs 2.1 below the grip. Shrinking it by 0.01 keeps
            // a block that only touches a face from counting as a hit.
            final AABB box = new AABB(grip.x - 0.3, grip.y - 2.1, grip.z - 0.3,
                    grip.x + 0.3, grip.y, grip.z + 0.3).deflate(0.01);
            // Covers every block cell the box overlaps, including partial cells at its edges.
            for (final BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                    BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
                final BlockState state = blocks.get(pos);
                // Positions missing from the preview count as empty, the same as air.
                if (state == null || state.isAir()) continue;
                // The shape is taken at the origin with an empty getter and then moved to pos, so
                // only the state itself decides collision.
                final VoxelShape shape = state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
                // A block hits only if its collision bounds overlap the box; the message reports
                // where along the line, as d/length, the hit was found.
                if (!shape.isEmpty() && shape.bounds().move(pos).intersects(box)) {
                    helper.fail("Seed " + seed + ": zipline " + from.toShortString() + " -> "
                            + to.toShortString() + " hits " + state + " at " + pos.toShortString()
                            + " (" + String.format("%.1f", d) + "/" + String.format("%.1f", length) + ")");
                }
            }
        }
    }

    /** Rejects neighbouring rope bridge blocks whose surfaces differ by more than 0.6. */
    private static void checkBridges(final GameTestHelper helper,
                                     final Map<BlockPos, BlockState> blocks, final long seed) {
        // Only rope bridge blocks are checked, and only against other rope bridge blocks.
        for (final var entry : blocks.entrySet()) {
            if (!entry.getValue().is(HamletBlocks.ROPE_BRIDGE.get())) continue;
            final BlockPos pos = entry.getKey();
            // The surface height is the block's y plus the top of its collision shape; a shape
            // topping at 0.5 at y = 70 gives 70.5.
            final double surface = pos.getY() + entry.getValue()
                    .getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).max(Direction.Axis.Y);
            // Checks the four horizontal neighbours at one lower, the same and one higher level.
            // Each pair is visited from both ends, which gives the same difference.
            for (final Direction side : Direction.Plane.HORIZONTAL) {
                for (int dy = -1; dy <= 1; dy++) {
                    final BlockState next = blocks.get(pos.relative(side).above(dy));
                    if (next == null || !next.is(HamletBlocks.ROPE_BRIDGE.get())) continue;
                    final double other = (pos.getY() + dy) + next
                            .getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).max(Direction.Axis.Y);
                    // From 70.5, a neighbour one higher whose shape tops at 0.25 gives 71.25, a
                    // step of 0.75, which fails; 0.6 or less passes.
                    helper.assertTrue(Math.abs(other - surface) <= 0.6,
                            "Seed " + seed + ": bridge step too high at " + pos.toShortString());
                }
            }
        }
    }

    /**
     * A Loftkin created for a structure must end up persistent and keep
     * its home.
     */
    @UpfallGameTest(template = "empty")
    public static void loftkinSpawnsPersistentFromStructure(final GameTestHelper helper) {
        // The Loftkin is created with the structure spawn reason; null here ends the test with a
        // failure.
        final Loftkin loftkin = HamletEntities.LOFTKIN.get()
                .create(helper.getLevel(), EntitySpawnReason.STRUCTURE);
        helper.assertTrue(loftkin != null, "Cannot create a Loftkin");

        final Vec3 pos = helper.absoluteVec(new Vec3(3.5, 1, 3.5));
        McEntities.snapTo(loftkin, pos.x, pos.y, pos.z);
        // The home is the block that contains the spawn point, and it is checked again at the end.
        loftkin.setHome(BlockPos.containing(pos));

        // Runs the spawn finalisation hook with the structure reason and no spawn group data, as a
        // structure spawn would, before the entity is added.
        EventHooks.finalizeMobSpawn(
                loftkin,
                helper.getLevel(),
                helper.getLevel().getCurrentDifficultyAt(BlockPos.containing(pos)),
                EntitySpawnReason.STRUCTURE,
                null);
        // Persistence is set after finalisation and before the entity enters the level.
        loftkin.setPersistenceRequired();
        helper.getLevel().addFreshEntity(loftkin);

        // removeWhenFarAway is asked with a large distance, so it must still keep the Loftkin at
        // any realistic range.
        helper.assertTrue(loftkin.isPersistenceRequired()
                        && !loftkin.removeWhenFarAway(1000.0),
                "Loftkin would despawn");
        // Finalising and adding the entity must not have changed the home set before them.
        helper.assertTrue(BlockPos.containing(pos).equals(loftkin.getHome()),
                "Loftkin lost its home");
        helper.succeed();
    }
}
