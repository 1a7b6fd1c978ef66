/*
 * Game tests for vertical gravity. They check that an updraft vent fills a mist column that lifts
 * entities and that the column clears once the vent is gone. They check that Weightless changes
 * the gravity and jump-strength attributes, and that a dense cloud cuts fall damage. The
 * inverted-gravity tests share a fixed flow: placeCeiling builds the plate and returns the
 * absolute Y of its lower face, and tickedPlayer creates server players ticked every test tick.
 * Each sequence then waits on assertStandingOnCeiling before acting, and ends with remove, which
 * takes every created player out of the server player list.
 */
package net.eltarix.upfall.gametest;

import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.content.gravity.InvertedGravity;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Vertical-gravity mechanics: the updraft column, Weightless gravity, dense
 * cloud and the inverted-gravity ceiling walking.
 *
 * <p>Player tests are driven by a real {@link ServerPlayer} ticking through
 * {@code ServerPlayer.doTick()}.
 */
public final class GravityGameTests {

    /**
     * Relative Y of the pearlstone plate. Players spawn at relative Y 2 or 3, so a Weightless
     * player under the plate must rise several blocks before its box touches the plate.
     */
    private static final int CEILING_Y = 12;

    private GravityGameTests() {}

    // ---- updraft ----------------------------------------------------------------

    @UpfallGameTest(template = "empty", timeoutTicks = 100)
    public static void ventFillsAndColumnCollapses(GameTestHelper helper) {
        // The vent sits on relative Y 1, so the mist column starts at Y 2.
        BlockPos vent = new BlockPos(3, 1, 3);
        helper.setBlock(vent, ModBlocks.UPDRAFT_VENT.get());

        // Ten ticks give the column time to grow. The test checks only the first and the sixth
        // cell above the vent, not every cell between them.
        helper.runAfterDelay(10, () -> {
            helper.assertBlockPresent(ModBlocks.UPDRAFT_MIST.get(), vent.above());
            helper.assertBlockPresent(ModBlocks.UPDRAFT_MIST.get(), vent.above(6));

            // With the vent gone, succeedWhen keeps retrying until both mist cells are gone,
            // failing only when the 100-tick timeout runs out.
            helper.setBlock(vent, Blocks.AIR);
            helper.succeedWhen(() -> {
                helper.assertBlockNotPresent(ModBlocks.UPDRAFT_MIST.get(), vent.above());
                helper.assertBlockNotPresent(ModBlocks.UPDRAFT_MIST.get(), vent.above(6));
            });
        });
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 100)
    public static void updraftLiftsEntities(GameTestHelper helper) {
        BlockPos vent = new BlockPos(3, 1, 3);
        helper.setBlock(vent, ModBlocks.UPDRAFT_VENT.get());

        // The five-tick wait lets mist exist in the cell where the stand is spawned.
        helper.runAfterDelay(5, () -> {
            // Inside the mist column, one block above the vent.
            ArmorStand stand = helper.spawn(EntityType.ARMOR_STAND, vent.above());
            // Recorded before any tick moves the stand, so the later check measures the whole
            // lift.
            double startY = stand.getY();
            helper.runAfterDelay(20, () -> {
                // After 20 more ticks the stand must be over two blocks higher; spawned at
                // relative Y 2, it must pass relative Y 4.
                helper.assertTrue(stand.getY() > startY + 2,
                        "The updraft did not lift the entity: " + startY + " -> " + stand.getY());
                helper.succeed();
            });
        });
    }

    // ---- weightless --------------------------------------------------------------

    @UpfallGameTest(template = "empty")
    public static void weightlessLowersGravity(GameTestHelper helper) {
        // A plain mock player is enough here: attribute values are read directly after adding the
        // effect, without ticking.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        double normal = player.getAttributeValue(Attributes.GRAVITY);

        player.addEffect(new MobEffectInstance(ModEffects.WEIGHTLESS, 200));
        double weightless = player.getAttributeValue(Attributes.GRAVITY);

        // Gravity must fall below half its earlier value; with the vanilla default of 0.08 that
        // means under 0.04. The jump check below compares against 0.42, the vanilla default jump
        // strength.
        helper.assertTrue(weightless < normal * 0.5,
                "Weightless must strongly reduce gravity: " + normal + " -> " + weightless);
        helper.assertTrue(player.getAttributeValue(Attributes.JUMP_STRENGTH) > 0.42,
                "Weightless must raise jump strength");
        helper.succeed();
    }

    // ---- dense cloud --------------------------------------------------------------

    @UpfallGameTest(template = "empty", timeoutTicks = 100)
    public static void denseCloudSoftensFalls(GameTestHelper helper) {
        helper.setBlock(new BlockPos(3, 1, 3), ModBlocks.DENSE_CLOUD.get());
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Full health is set explicitly so the damage dealt can be read as 20 minus the remaining
        // health.
        player.setHealth(20F);

        BlockState cloudState = ModBlocks.DENSE_CLOUD.get().defaultBlockState();
        // fallOn is called directly with a fall distance of 13 instead of dropping the player.
        // Vanilla deals about 10 damage for that (distance minus 3), leaving 10 health; halved it
        // is 5, leaving 15, inside the accepted range of 14 up to but not including 20.
        ModBlocks.DENSE_CLOUD.get().fallOn(
                helper.getLevel(), cloudState, helper.absolutePos(new BlockPos(3, 1, 3)), player, 13.0D);

        helper.assertTrue(player.getHealth() >= 14F && player.getHealth() < 20F,
                "Dense cloud should halve fall damage: " + player.getHealth());
        helper.succeed();
    }

    // ---- inverted gravity ----------------------------------------------------------

    /** Builds a pearlstone ceiling plane at relative y {@value #CEILING_Y}. */
    private static double placeCeiling(GameTestHelper helper) {
        // A 7 by 7 plate over x and z 2 to 8 covers the spawn columns 5.5/5.5 and 3.5/7.5 but not
        // 17.5/17.5.
        for (int x = 2; x <= 8; x++) {
            for (int z = 2; z <= 8; z++) {
                helper.setBlock(new BlockPos(x, CEILING_Y, z), ModBlocks.PEARLSTONE.get());
            }
        }
        // Absolute Y of the ceiling's lower face.
        return helper.absolutePos(new BlockPos(0, CEILING_Y, 0)).getY();
    }

    /** A survival mock player with the tick loop registered, at a relative position. */
    private static ServerPlayer tickedPlayer(GameTestHelper helper, Vec3 relative, boolean weightless) {
        // Unlike makeMockPlayer, this player is placed in the level, so its doTick can move it and
        // run its effects.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        Vec3 pos = helper.absoluteVec(relative);
        // Moves the player to the absolute position with yaw and pitch zero.
        McEntities.snapTo(player, pos.x, pos.y, pos.z, 0F, 0F);
        if (weightless) {
            // 2000 ticks outlast every test timeout in this class (at most 300), so Weightless
            // ends only when a test removes it.
            player.addEffect(new MobEffectInstance(ModEffects.WEIGHTLESS, 2000));
        }
        // The tick callback keeps running for the whole test; the player moves only through these
        // doTick calls.
        helper.onEachTick(player::doTick);
        return player;
    }

    /**
     * Called at the end of every test that uses tickedPlayer, once its checks have passed.
     */
    private static void remove(GameTestHelper helper, ServerPlayer... players) {
        for (ServerPlayer player : players) {
            helper.getLevel().getServer().getPlayerList().remove(player);
        }
    }

    /**
     * Serves as the thenWaitUntil condition, so it throws until all three hold at once. Those
     * three are inversion, a box top within 0.001 of the plate's lower face, and onGround
     * reporting true.
     */
    private static void assertStandingOnCeiling(GameTestHelper helper, ServerPlayer player, double ceiling) {
        helper.assertTrue(InvertedGravity.isInverted(player), "The player should be inverted under the ceiling");
        helper.assertTrue(Math.abs(player.getBoundingBox().maxY - ceiling) < 0.001,
                "The player should rest against the ceiling: top "
                        + player.getBoundingBox().maxY + ", ceiling " + ceiling);
        helper.assertTrue(player.onGround(), "Resting against the ceiling must count as ground");
    }

    /**
     * Under the pearlstone plate a Weightless player's gravity flips and the
     * player rests against the ceiling. A second player in the open with the
     * same effect only gets lowered gravity, and a third one without Weightless
     * under the same plate keeps normal gravity.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 120, skyAccess = true)
    public static void weightlessFallsOntoCeiling(GameTestHelper helper) {
        // Absolute Y of the lower face, compared with bounding-box tops in the checks.
        double ceiling = placeCeiling(helper);
        // Floors for the open and the plain player.
        helper.setBlock(new BlockPos(17, 1, 17), ModBlocks.PEARLSTONE.get());
        // The plain player stands on this block at relative Y 3, directly under the plate.
        helper.setBlock(new BlockPos(3, 2, 7), ModBlocks.PEARLSTONE.get());

        ServerPlayer under = tickedPlayer(helper, new Vec3(5.5D, 3.0D, 5.5D), true);
        ServerPlayer open = tickedPlayer(helper, new Vec3(17.5D, 2.0D, 17.5D), true);
        ServerPlayer plain = tickedPlayer(helper, new Vec3(3.5D, 3.0D, 7.5D), false);

        // The open and plain players are checked only once the first player rests against the
        // plate, which gives all three the same number of ticks.
        helper.startSequence()
                .thenWaitUntil(() -> assertStandingOnCeiling(helper, under, ceiling))
                .thenExecute(() -> {
                    helper.assertTrue(under.getAttributeValue(Attributes.GRAVITY) < 0,
                            "Inverted gravity must be negative");
                    // Inversion moves the eye toward the bottom of the box, far below the usual
                    // standing value.
                    helper.assertTrue(under.getEyeHeight() < 0.5F,
                            "The eye must move to the bottom of the box: " + under.getEyeHeight());
                    // Requires exactly zero, not just a small value, while the player rests
                    // inverted.
                    helper.assertTrue(under.fallDistance == 0D,
                            "No fall distance builds up while inverted");

                    // Same weightless effect, but no ceiling over the open player.
                    double openGravity = open.getAttributeValue(Attributes.GRAVITY);
                    // Gravity must stay downward yet lower than the vanilla 0.08, so Weightless
                    // alone lowers it but does not flip it.
                    helper.assertTrue(!InvertedGravity.isInverted(open)
                                    && openGravity > 0 && openGravity < 0.05,
                            "Without a ceiling Weightless only lowers gravity: " + openGravity);
                    // No weightless under the plate, no inversion.
                    helper.assertTrue(!InvertedGravity.isInverted(plain)
                                    && plain.getAttributeValue(Attributes.GRAVITY) > 0.07,
                            "Without Weightless the gravity stays normal under a ceiling");
                    // Cleanup runs inside the last step, before thenSucceed.
                    remove(helper, under, open, plain);
                })
                .thenSucceed();
    }

    /**
     * A jump pushes the player away from the ceiling, after which the inverted
     * gravity brings the player back against it.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 200)
    public static void invertedJumpPushesAwayFromCeiling(GameTestHelper helper) {
        double ceiling = placeCeiling(helper);
        ServerPlayer player = tickedPlayer(helper, new Vec3(5.5D, 3.0D, 5.5D), true);

        helper.startSequence()
                .thenWaitUntil(() -> assertStandingOnCeiling(helper, player, ceiling))
                // Jump off the ceiling.
                .thenExecute(() -> player.setJumping(true))
                .thenIdle(1)
                .thenExecute(() -> {
                    // Clearing the flag after one tick allows only a single jump, so the player
                    // can then return to the plate.
                    player.setJumping(false);
                    Vec3 delta = player.getDeltaMovement();
                    // Negative Y velocity means motion down, away from the ceiling; over 0.3 per
                    // tick shows the jump was applied in the inverted direction.
                    helper.assertTrue(delta.y < -0.3,
                            "The jump must push away from the ceiling: " + delta);
                    // The box top must have moved more than 0.3 below the plate within the one
                    // idle tick.
                    helper.assertTrue(player.getBoundingBox().maxY < ceiling - 0.3,
                            "The player should have left the ceiling");
                    helper.assertFalse(player.onGround(), "Mid-jump the player is not grounded");
                })
                .thenWaitUntil(() -> assertStandingOnCeiling(helper, player, ceiling))
                .thenExecute(() -> remove(helper, player))
                .thenSucceed();
    }

    /**
     * Leaving the ceiling is safe: sneaking lets go of it and losing Weightless
     * on it restores normal gravity, and both grant Slow Falling.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 300)
    public static void leavingTheCeilingIsSafe(GameTestHelper helper) {
        double ceiling = placeCeiling(helper);
        ServerPlayer player = tickedPlayer(helper, new Vec3(5.5D, 3.0D, 5.5D), true);

        helper.startSequence()
                .thenWaitUntil(() -> assertStandingOnCeiling(helper, player, ceiling))
                // Sneaking lets go of the ceiling, with Slow Falling.
                .thenExecute(() -> player.setShiftKeyDown(true))
                .thenIdle(2)
                .thenExecute(() -> {
                    // Two idle ticks after pressing sneak, the inversion must already be gone.
                    helper.assertFalse(InvertedGravity.isInverted(player), "Sneaking lets go of the ceiling");
                    helper.assertTrue(player.getAttributeValue(Attributes.GRAVITY) > 0,
                            "Gravity points down again");
                    helper.assertTrue(player.hasEffect(MobEffects.SLOW_FALLING),
                            "Letting go mid-air grants Slow Falling");
                    // Slow Falling is removed so the later check can only pass through a newly
                    // granted effect. Sneak is released so Weightless can carry the player back up
                    // to the plate.
                    player.removeEffect(MobEffects.SLOW_FALLING);
                    player.setShiftKeyDown(false);
                })
                // Floats back up with Weightless and lands on the ceiling again.
                .thenWaitUntil(() -> assertStandingOnCeiling(helper, player, ceiling))
                // Weightless running out on the ceiling restores normal gravity.
                .thenExecute(() -> player.removeEffect(ModEffects.WEIGHTLESS))
                .thenIdle(2)
                .thenExecute(() -> {
                    // Removing Weightless while resting on the plate must end the inversion within
                    // two ticks.
                    helper.assertFalse(InvertedGravity.isInverted(player), "Without Weightless the gravity is restored");
                    // Above 1.5 means the eye is back near the vanilla standing height of about
                    // 1.62.
                    helper.assertTrue(player.getEyeHeight() > 1.5F,
                            "The eye returns to its usual height: " + player.getEyeHeight());
                    helper.assertTrue(player.hasEffect(MobEffects.SLOW_FALLING),
                            "Losing Weightless on the ceiling grants Slow Falling");
                    remove(helper, player);
                })
                .thenSucceed();
    }

    /**
     * Checks that inversion applies only to players.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 60)
    public static void weightlessMobsAreNotInverted(GameTestHelper helper) {
        placeCeiling(helper);
        // The zombie spawns under the plate at the same column as the test players.
        Zombie zombie = helper.spawn(EntityType.ZOMBIE, new BlockPos(5, 3, 5));
        zombie.addEffect(new MobEffectInstance(ModEffects.WEIGHTLESS, 200));

        // Twenty ticks pass before the checks, while the zombie keeps Weightless.
        helper.runAfterDelay(20, () -> {
            helper.assertFalse(InvertedGravity.isInverted(zombie), "Only players are inverted");
            helper.assertTrue(zombie.getAttributeValue(Attributes.GRAVITY) > 0,
                    "Weightless mobs keep a low, downward gravity");
            helper.succeed();
        });
    }
}
