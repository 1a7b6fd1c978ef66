/*
 * Checks Rustworks content by calling game code directly and asserting on the results. Recipe
 * checks ask the server's recipes for a crafting match on a given grid and compare the assembled
 * stack. Drop checks ask for a state's drops with no block entity, entity or tool. The Kairite
 * tests check the glow-from-phase math and that a placed ore's glow follows it. The pipe tests
 * call the cauldron-fill routine and then read the cauldron below. The last test has a mock
 * survival player use dust on stillflow cauldrons at each level. The small helpers at the top are
 * shared by these tests.
 */
package net.eltarix.upfall.gametest;

import java.util.List;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.content.engine.EngineBlocks;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.eltarix.upfall.content.rustworks.block.KairiteOreBlock;
import net.eltarix.upfall.content.rustworks.block.LeakingPipeBlock;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Content checks for the Rustworks pieces: recipes, block drops, the leaking pipe
 * and the stillflow cauldron.
 */
public final class RustworksGameTests {

    private RustworksGameTests() {}

    /**
     * Drops come from the state's loot rules at relative (1,2,1), with null block entity and
     * entity and an empty tool. The block does not have to be placed there.
     */
    private static List<ItemStack> drops(GameTestHelper helper, BlockState state) {
        return Block.getDrops(state, helper.getLevel(), helper.absolutePos(new BlockPos(1, 2, 1)),
                null, null, ItemStack.EMPTY);
    }

    private static int count(List<ItemStack> stacks, Item item) {
        // Sums across stacks, since one item may be split; two stacks of one dust count as 2. An
        // empty list gives 0.
        return stacks.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * The grid is row-major with w times h stacks and ItemStack.EMPTY for blank slots. If no
     * recipe matches, out is empty and the assert fails with that stack in its message.
     */
    private static void craft(GameTestHelper helper, int w, int h, List<ItemStack> grid,
                              ItemLike result, int count) {
        ServerLevel level = helper.getLevel();
        var input = CraftingInput.of(w, h, grid);
        var out = McLevel.serverRecipes(level)
                .getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(holder -> holder.value().assemble(input))
                .orElse(ItemStack.EMPTY);
        // Both the item and the exact count must match, so a recipe giving the right item in the
        // wrong amount still fails.
        helper.assertTrue(out.is(result.asItem()) && out.getCount() == count,
                "Crafting " + result + " gave " + out);
    }

    private static ItemStack itemStack(ItemLike item) {
        return new ItemStack(item);
    }

    @UpfallGameTest(template = "empty")
    public static void metalBlockRecipes(GameTestHelper helper) {
        var plate = itemStack(RustworksItems.RUSTY_PLATE.get());
        var none = ItemStack.EMPTY;
        var plating = itemStack(RustworksBlocks.RUSTY_PLATING.get());
        var pipe = itemStack(RustworksBlocks.RUSTY_PIPE.get());
        var dust = itemStack(RustworksItems.KAIRITE_DUST.get());

        // Two-wide grid: copper ingot on the left, dust on the right, expected to yield four
        // plates.
        craft(helper, 2, 1, List.of(itemStack(Items.COPPER_INGOT), dust),
                RustworksItems.RUSTY_PLATE.get(), 4);
        craft(helper, 2, 2, List.of(plate, plate, plate, plate),
                RustworksBlocks.RUSTY_PLATING.get(), 4);
        // Diagonal 2x2: plate and plating on the top row, plating and plate on the bottom.
        craft(helper, 2, 2, List.of(plate, plating, plating, plate),
                RustworksBlocks.COG_PLATING.get(), 4);
        // Rows top to bottom: plates fill the left and right columns and the middle column is
        // empty.
        craft(helper, 3, 3, List.of(plate, none, plate,
                        plate, none, plate,
                        plate, none, plate),
                RustworksBlocks.RUSTY_PIPE.get(), 6);
        craft(helper, 3, 3, List.of(none, plate, none,
                        plate, plate, plate,
                        none, pipe, none),
                RustworksBlocks.PIPE_VALVE.get(), 1);

        craft(helper, 3, 3, List.of(none, plate, none,
                        plate, plating, plate,
                        none, plate, none),
                RustworksBlocks.RUSTY_COG.get(), 1);
        // One-wide, two-tall grid: pipe on top, dust below.
        craft(helper, 1, 2, List.of(pipe, dust),
                RustworksBlocks.LEAKING_PIPE.get(), 1);
        craft(helper, 1, 2, List.of(itemStack(RustworksBlocks.PIPE_VALVE.get()), dust),
                EngineBlocks.DRAIN_VALVE.get(), 1);
        helper.succeed();
    }

    /**
     * The Kairite ore gimmick: at its PEAK phase (glow 2) one piece of gear drops,
     * and for any IDLE phase a random drop of 1-2 dust. Tested for every non-peak
     * phase, so the gimmick can never invert.
     */
    @UpfallGameTest(template = "empty")
    public static void kairiteOreDropsFollowGlow(GameTestHelper helper) {
        var ore = RustworksBlocks.KAIRITE_ORE.get().defaultBlockState();
        // The idle dust count is random, so twenty rounds roll it repeatedly to catch a count
        // outside 1..2.
        for (int i = 0; i < 20; i++) {
            var peak = drops(helper, ore.setValue(KairiteOreBlock.GLOW, 2));
            helper.assertTrue(count(peak, RustworksItems.KAIRITE_GEAR.get()) == 1
                            && count(peak, RustworksItems.KAIRITE_DUST.get()) == 0,
                    "Peak ore must drop exactly one gear: " + peak);
            // Glow 0 and 1 are the non-peak values checked here; 2 is the peak checked above.
            for (int glow = 0; glow < 2; glow++) {
                var idle = drops(helper, ore.setValue(KairiteOreBlock.GLOW, glow));
                int dust = count(idle, RustworksItems.KAIRITE_DUST.get());
                helper.assertTrue(dust >= 1 && dust <= 2
                                && count(idle, RustworksItems.KAIRITE_GEAR.get()) == 0,
                        "Idle ore must drop 1-2 dust: " + idle);
            }
        }
        helper.succeed();
    }

    /** The phase math itself: the body completes a whole pulse every period. */
    @UpfallGameTest(template = "empty")
    public static void kairitePhaseWindow(GameTestHelper helper) {
        int peak = 0;
        // Counts the phases in 0..199 whose glow is 2; exactly 40 must be.
        for (int phase = 0; phase < 200; phase++) {
            if (KairiteOreBlock.glowAt(phase) == 2) peak++;
        }
        helper.assertTrue(peak == 40,
                "Peak window must last 40 ticks, was " + peak);
        // The negative z also covers negative coordinates in the position part of the phase.
        var pos = new BlockPos(5, 70, -9);
        // Times 1000 and 1200 are 200 ticks apart, so the same position must give the same phase.
        helper.assertTrue(
                KairiteOreBlock.phase(1000L, pos) == KairiteOreBlock.phase(1200L, pos),
                "Phase must repeat every period");
        helper.succeed();
    }

    /** The ticker sets the glow of the real block to its current phase. */
    @UpfallGameTest(template = "empty", timeoutTicks = 100)
    public static void kairiteOreTicksToCurrentPhase(GameTestHelper helper) {
        var pos = new BlockPos(1, 2, 1);
        helper.setBlock(pos, RustworksBlocks.KAIRITE_ORE.get());
        // Let a few ticks pass first.
        helper.runAfterDelay(5, () -> {
            long now = helper.getLevel().getGameTime();
            var state = helper.getBlockState(pos);
            int expected = KairiteOreBlock.glowAt(KairiteOreBlock.phase(now, helper.absolutePos(pos)));
            // The glow passes if it matches the phase now or five ticks earlier. A state last set
            // before this tick still passes.
            helper.assertTrue(state.getValue(KairiteOreBlock.GLOW) == expected
                            || KairiteOreBlock.glowAt(KairiteOreBlock.phase(now - 5, helper.absolutePos(pos)))
                            == state.getValue(KairiteOreBlock.GLOW),
                    "Ore glow " + state.getValue(KairiteOreBlock.GLOW) + " does not match phase glow " + expected);
            helper.succeed();
        });
    }

    /** A leaking pipe fills a cauldron below it, one level per drip. */
    @UpfallGameTest(template = "empty")
    public static void leakingPipeFillsCauldronInSteps(GameTestHelper helper) {
        // Pipe at y 8 and cauldron at y 2, with air at y 3..7 between them.
        helper.setBlock(new BlockPos(1, 8, 1), RustworksBlocks.LEAKING_PIPE.get());
        helper.setBlock(new BlockPos(1, 2, 1), Blocks.CAULDRON);
        var pipe = helper.absolutePos(new BlockPos(1, 8, 1));
        // Each direct call is one drip. The first turns the plain cauldron into stillflow level 1;
        // the next two raise it to 2 and 3.
        for (int expected = 1; expected <= 3; expected++) {
            helper.assertTrue(LeakingPipeBlock.tryFillCauldron(helper.getLevel(), pipe),
                    "Drip " + expected + " should fill");
            var state = helper.getBlockState(new BlockPos(1, 2, 1));
            helper.assertTrue(state.is(RustworksBlocks.STILLFLOW_CAULDRON.get())
                            && state.getValue(LayeredCauldronBlock.LEVEL) == expected,
                    "Expected stillflow level " + expected + ", got " + state);
        }
        // At level 3 a fourth drip must return false.
        helper.assertFalse(LeakingPipeBlock.tryFillCauldron(helper.getLevel(), pipe),
                "Full cauldron must not accept more");
        helper.succeed();
    }

    /** A solid block below the pipe stops the drip, and a cauldron out of range stays empty. */
    @UpfallGameTest(template = "empty")
    public static void leakingPipeBlockedBySolid(GameTestHelper helper) {
        helper.setBlock(new BlockPos(1, 8, 1), RustworksBlocks.LEAKING_PIPE.get());
        // Stone at y 5 sits in the gap between the pipe at y 8 and the cauldron at y 2.
        helper.setBlock(new BlockPos(1, 5, 1), Blocks.STONE);
        helper.setBlock(new BlockPos(1, 2, 1), Blocks.CAULDRON);
        helper.assertFalse(LeakingPipeBlock.tryFillCauldron(helper.getLevel(),
                helper.absolutePos(new BlockPos(1, 8, 1))), "Solid block must stop the drip");

        // Removes the stone and the old pipe, so only the distance decides the second check.
        helper.setBlock(new BlockPos(1, 5, 1), Blocks.AIR);
        helper.setBlock(new BlockPos(1, 8, 1), Blocks.AIR);
        // Now 12 blocks above the cauldron instead of 6.
        helper.setBlock(new BlockPos(1, 14, 1), RustworksBlocks.LEAKING_PIPE.get());
        // The cauldron at y=2 is out of the pipe's reach from y=14.
        helper.assertFalse(LeakingPipeBlock.tryFillCauldron(helper.getLevel(),
                helper.absolutePos(new BlockPos(1, 14, 1))), "Cauldron beyond range must stay empty");
        helper.succeed();
    }

    /** Crafting path: feeding a full stillflow cauldron turns the dust into one gear. */
    @UpfallGameTest(template = "empty")
    public static void kairiteDustConvertsFullStillflow(GameTestHelper helper) {
        var pos = new BlockPos(1, 2, 1);
        // Survival-mode mock player whose held dust is checked after each use.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);

        // Partial levels do not convert and leave the dust untouched.
        for (int level = 1; level <= 3; level++) {
            // A fresh stillflow cauldron is set at each level, so earlier uses do not carry over.
            helper.setBlock(pos, RustworksBlocks.STILLFLOW_CAULDRON.get().defaultBlockState()
                    .setValue(LayeredCauldronBlock.LEVEL, level));
            // A new stack of two each round. The test keeps this reference and reads its count
            // after use.
            var dust = new ItemStack(RustworksItems.KAIRITE_DUST.get(), 2);
            player.setItemInHand(InteractionHand.MAIN_HAND, dust);
            helper.useBlock(pos, player);
            // At levels 1 and 2 the dust must still be 2 and the block still stillflow.
            if (level < 3) {
                helper.assertTrue(dust.getCount() == 2
                                && helper.getBlockState(pos).is(RustworksBlocks.STILLFLOW_CAULDRON.get()),
                        "Level " + level + " must not convert");
            } else {
                // At level 3 the block must be a plain cauldron, the dust must drop from 2 to 1,
                // and one gear must be in the inventory.
                helper.assertBlock(pos, b -> b == Blocks.CAULDRON,
                        b -> Component.literal("Full cauldron must become empty"));
                helper.assertTrue(dust.getCount() == 1, "One dust must be consumed");
                // Sums gear counts over the stacks McPlayers.mainItems returns for the player's
                // inventory.
                helper.assertTrue(count(McPlayers.mainItems(player.getInventory()),
                        RustworksItems.KAIRITE_GEAR.get()) == 1, "Player must receive one gear");
            }
        }
        helper.succeed();
    }
}
