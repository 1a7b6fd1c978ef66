/*
 * Game tests that run the Aerie tower layout solver and its blueprints over ranges of seeds
 * without placing any structure, then check weathered bricks and the gravity sceptre inside the
 * test level. The worldgen tests build a plan from a seed and the fixed ORIGIN, then ask for
 * per-tower or per-bridge blueprints by index into that plan's lists. The block and item tests act
 * on the helper's level or on a mock survival player and assert the resulting state. Each test
 * calls helper.succeed only after its assertions have run.
 */
package net.eltarix.upfall.gametest;

import java.util.Map;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.content.aerie.AerieBlocks;
import net.eltarix.upfall.content.aerie.AerieItems;
import net.eltarix.upfall.content.aerie.AerieLoot;
import net.eltarix.upfall.content.aerie.worldgen.AerieBlueprint;
import net.eltarix.upfall.content.aerie.worldgen.AerieLayout;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Game tests for The Aerie and its gravity sceptres.
 *
 * <p>The worldgen tests only run the layout solver and blueprints, placing nothing in the world.
 * They check the invariants a broken tower layout could violate — towers out of reach,
 * unconnected towers, bridges cutting through a tower.
 */
public final class AerieGameTests {
    private AerieGameTests() {
    }

    /** A high, arbitrary origin. */
    private static final BlockPos ORIGIN = new BlockPos(1000, 140, -2000);

    /**
     * Plans each of 200 seeds twice and compares the two plans with equals, so the solver must
     * return equal plans for equal inputs.
     */
    @UpfallGameTest(template = "empty")
    public static void aerieLayoutIsDeterministicAndBounded(GameTestHelper helper) {
        // Counts the seeds whose plan has four or more towers; the final check needs more than 100
        // of the 200, so over half.
        int multiTower = 0;
        for (long seed = 0; seed < 200; seed++) {
            AerieLayout.Plan plan = AerieLayout.plan(seed, ORIGIN);
            AerieLayout.Plan again = AerieLayout.plan(seed, ORIGIN);
            helper.assertTrue(plan.equals(again), "Layout is not deterministic for seed " + seed);

            helper.assertTrue(plan.towers().get(0).kind() == AerieLayout.Kind.KEEP,
                    "The keep must be the first tower");
            // At least a bridge per link of the tree, so every tower is reachable.
            helper.assertTrue(plan.bridges().size() >= plan.towers().size() - 1,
                    "Towers are not all connected for seed " + seed);
            for (AerieLayout.Tower tower : plan.towers()) {
                // Reach is the horizontal distance from ORIGIN to the tower base plus its radius,
                // the far edge of its disc, with height ignored. A base 50 blocks east with radius
                // 5 gives 55 and passes the 56 limit, while radius 7 gives 57 and fails.
                double reach = Math.hypot(tower.base().getX() - ORIGIN.getX(), tower.base().getZ() - ORIGIN.getZ())
                        + tower.radius();
                helper.assertTrue(reach <= 56.0,
                        "Tower out of bounds for seed " + seed + ": " + reach);
            }
            if (plan.towers().size() >= 4) {
                multiTower++;
            }
        }
        // The aerie should be a site of four or more towers most of the time.
        helper.assertTrue(multiTower > 100, "Too few layouts reach four towers: " + multiTower);
        helper.succeed();
    }

    @UpfallGameTest(template = "empty")
    public static void aerieKeepHoldsTreasure(GameTestHelper helper) {
        for (long seed = 0; seed < 40; seed++) {
            AerieLayout.Plan plan = AerieLayout.plan(seed, ORIGIN);
            // Tower index 0 is the keep, which the layout test requires to be first in the list.
            AerieBlueprint keep = AerieBlueprint.tower(plan, 0, seed);
            helper.assertTrue(keep.hasCache(AerieLoot.KEEP),
                    "Keep without treasure chest for seed " + seed);
            // Both counts are ints, so greater than zero here means the same as at least one for
            // spawners below.
            helper.assertTrue(keep.trapCount() > 0, "Keep treasure is not trapped for seed " + seed);
            helper.assertTrue(keep.spawnerCount() >= 1, "Keep without spawner for seed " + seed);
        }
        helper.succeed();
    }

    @UpfallGameTest(template = "empty")
    public static void aerieBridgesAvoidOtherTowers(GameTestHelper helper) {
        for (long seed = 0; seed < 60; seed++) {
            AerieLayout.Plan plan = AerieLayout.plan(seed, ORIGIN);
            for (int i = 0; i < plan.bridges().size(); i++) {
                AerieLayout.Bridge bridge = plan.bridges().get(i);
                AerieBlueprint bp = AerieBlueprint.bridge(plan, i, seed);
                // Without this check an empty bridge would pass the loop below with nothing
                // checked.
                helper.assertTrue(!bp.blocks().isEmpty(), "Empty bridge for seed " + seed);
                for (Map.Entry<BlockPos, BlockState> entry : bp.blocks().entrySet()) {
                    BlockPos pos = entry.getKey();
                    for (int t = 0; t < plan.towers().size(); t++) {
                        // The bridge's own endpoint towers are skipped because the bridge has to
                        // meet them.
                        if (t == bridge.from() || t == bridge.to()) {
                            continue;
                        }
                        AerieLayout.Tower tower = plan.towers().get(t);
                        // A block counts as inside a tower only when it lies in the tower's disc
                        // around its base horizontally and between bottom and top inclusive
                        // vertically.
                        boolean inside = AerieLayout.inDisc(pos.getX() - tower.base().getX(),
                                pos.getZ() - tower.base().getZ(), tower.radius())
                                && pos.getY() >= tower.bottom() && pos.getY() <= tower.top();
                        helper.assertTrue(!inside, "Bridge " + i + " cuts through tower " + t
                                + " for seed " + seed);
                    }
                }
            }
        }
        helper.succeed();
    }

    /**
     * The timeout of 120 ticks leaves room for the 100-tick wait below.
     */
    @UpfallGameTest(template = "empty", timeoutTicks = 120)
    public static void weatheredBricksCrumbleForGood(GameTestHelper helper) {
        // Ticking one end of the span must crumble all of it.
        for (int x = 2; x <= 4; x++) {
            helper.setBlock(new BlockPos(x, 2, 3), AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get());
        }
        // Only the block at x = 2 gets a tick, so the bricks at x = 3 and 4 must crumble by the
        // block spreading the effect itself. The position is turned into an absolute one because
        // the level works in world coordinates.
        helper.getLevel().scheduleTick(
                helper.absolutePos(new BlockPos(2, 2, 3)), AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get(), 1);
        // After 100 ticks all three positions must be air, not just the ticked one.
        helper.runAfterDelay(100L, () -> {
            for (int x = 2; x <= 4; x++) {
                helper.assertBlockPresent(Blocks.AIR, new BlockPos(x, 2, 3));
            }
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty")
    public static void gravitySceptreTogglesWeightless(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        ItemStack sceptre = new ItemStack(AerieItems.GRAVITY_SCEPTRE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, sceptre);

        // A fresh stack starts at damage 0, so after one use the damage must be exactly 1, with
        // the effect applied and a cooldown started.
        sceptre.use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.hasEffect(ModEffects.WEIGHTLESS), "The sceptre did not grant Weightless");
        helper.assertTrue(sceptre.getDamageValue() == 1, "The sceptre should lose one durability per activation");
        helper.assertTrue(McPlayers.isOnCooldown(player, AerieItems.GRAVITY_SCEPTRE.get()),
                "The sceptre has no cooldown");

        // A live toggle: with its cooldown cleared, a second use releases the float.
        McPlayers.removeCooldown(player, AerieItems.GRAVITY_SCEPTRE.get());
        // The second use has to remove the effect while leaving the damage at 1.
        sceptre.use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(!player.hasEffect(ModEffects.WEIGHTLESS), "Using the sceptre again must release Weightless");
        // Releasing the float must not cost any durability.
        helper.assertTrue(sceptre.getDamageValue() == 1, "Releasing must not cost durability");
        helper.succeed();
    }
}
