/*
 * Runs the Machines recipes and Gearlift targeting against the live server. smith asks the
 * server's recipe manager for a smithing match and assembles it, and expect checks the result's
 * item and count. hasRecipe checks that a recipe id is registered. gearliftTargets places lifts
 * directly in the level and queries GearliftBlock.findTarget in both directions.
 */
package net.eltarix.upfall.gametest;

import net.eltarix.upfall.content.machines.MachinesBlocks;
import net.eltarix.upfall.content.machines.MachinesItems;
import net.eltarix.upfall.content.machines.block.GearliftBlock;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * Proofs for the Machines pack: blueprints smith their parts, the crafting
 * and duplication recipes are registered, and the Gearlift finds its
 * targets in both directions.
 */
public final class MachinesGameTests {

    private MachinesGameTests() {}

    private static ItemStack smith(GameTestHelper helper, net.minecraft.world.item.Item template,
                                   net.minecraft.world.item.Item base) {
        var level = helper.getLevel();
        // The addition is always a Kairite Gear, so across these tests only the template and the
        // base vary.
        var input = new net.minecraft.world.item.crafting.SmithingRecipeInput(
                new ItemStack(template), new ItemStack(base),
                new ItemStack(net.eltarix.upfall.content.rustworks.RustworksItems.KAIRITE_GEAR.get()));
        // When no recipe matches, the result is ItemStack.EMPTY, which the wrong-base check relies
        // on.
        return net.eltarix.upfall.compat.mc.McLevel.serverRecipes(level)
                .getRecipeFor(net.minecraft.world.item.crafting.RecipeType.SMITHING, input, level)
                .map(h -> h.value().assemble(input))
                .orElse(ItemStack.EMPTY);
    }

    private static boolean hasRecipe(net.minecraft.world.item.crafting.RecipeManager recipes,
                                     Identifier id) {
        // Recipes are looked up by key in the RECIPE registry, so the plain id is wrapped first.
        var key = net.minecraft.resources.ResourceKey.create(
                net.minecraft.core.registries.Registries.RECIPE, id);
        return recipes.byKey(key).isPresent();
    }

    private static void expect(GameTestHelper helper, net.minecraft.world.item.Item template,
                               net.minecraft.world.item.Item base, net.minecraft.world.item.Item result,
                               int count) {
        var stack = smith(helper, template, base);
        // Both item and count must match; for example, the pipe blueprint on a copper block must
        // give exactly 8 pipes.
        helper.assertTrue(stack.is(result) && stack.getCount() == count,
                "Smithing " + template + " + " + base + " gave " + stack);
    }

    /** Each blueprint smiths its base into the expected part and count. */
    @UpfallGameTest(template = "empty")
    public static void machineSmithingRecipes(GameTestHelper helper) {
        expect(helper, MachinesItems.PNEUMATIC_PIPE_BLUEPRINT.get(), Items.COPPER_BLOCK,
                MachinesBlocks.PNEUMATIC_PIPE.get().asItem(), 8);
        expect(helper, MachinesItems.VOID_TETHER_BLUEPRINT.get(), Items.ENDER_PEARL,
                MachinesBlocks.VOID_TETHER.get().asItem(), 1);
        expect(helper, MachinesItems.REWINDER_BLUEPRINT.get(), Items.ANVIL,
                MachinesBlocks.REWINDER.get().asItem(), 1);
        expect(helper, MachinesItems.HASTENING_GEAR_BLUEPRINT.get(), Items.REDSTONE_BLOCK,
                MachinesBlocks.HASTENING_GEAR.get().asItem(), 1);
        expect(helper, MachinesItems.PHASE_WATCH_BLUEPRINT.get(), Items.CLOCK,
                MachinesItems.PHASE_WATCH.get(), 1);
        expect(helper, MachinesItems.GEARLIFT_BLUEPRINT.get(), Items.PISTON,
                MachinesBlocks.GEARLIFT.get().asItem(), 2);

        // The wrong base does not smith anything.
        helper.assertTrue(smith(helper, MachinesItems.GEARLIFT_BLUEPRINT.get(), Items.ANVIL).isEmpty(),
                "Wrong base must not smith");
        helper.succeed();
    }

    /**
     * The pipe entrance and exit recipes and every blueprint duplication
     * recipe are registered.
     */
    @UpfallGameTest(template = "empty")
    public static void machineCraftingRecipes(GameTestHelper helper) {
        var recipes = net.eltarix.upfall.compat.mc.McLevel.serverRecipes(helper.getLevel());

        for (var id : new String[] {
                "pneumatic_pipe_entrance", "pneumatic_pipe_exit",
        }) {
            helper.assertTrue(hasRecipe(recipes, net.eltarix.upfall.Upfall.id(id)),
                    "Missing recipe " + id);
        }
        // Each duplication recipe shares its id with its blueprint item, so a blueprint without a
        // recipe of the same id fails here.
        for (var blueprint : net.eltarix.upfall.content.machines.MachinesItems.blueprints()) {
            helper.assertTrue(hasRecipe(recipes, blueprint.getId()),
                    "Missing duplication recipe " + blueprint.getId());
        }
        helper.succeed();
    }

    /**
     * Gearlifts find each other up and down the column: a lift without
     * headroom is skipped, and the exit needs headroom.
     */
    @UpfallGameTest(template = "empty")
    public static void gearliftTargets(GameTestHelper helper) {
        var level = helper.getLevel();
        // Positions are absolute because findTarget and setBlockAndUpdate work on the level
        // directly, not through the helper.
        var base = helper.absolutePos(new BlockPos(1, 1, 1));
        var lift = net.eltarix.upfall.content.machines.MachinesBlocks.GEARLIFT.get().defaultBlockState();

        // Lifts at base, base + 10 and base + 30 form one column with two gaps.
        level.setBlockAndUpdate(base, lift);
        level.setBlockAndUpdate(base.above(10), lift);
        level.setBlockAndUpdate(base.above(30), lift);

        // Going up from base, the nearest lift is the one 10 above; going down from that lift
        // returns base.
        helper.assertTrue(base.above(10).equals(GearliftBlock.findTarget(level, base, true)),
                "Up should find the next lift");
        helper.assertTrue(base.equals(GearliftBlock.findTarget(level, base.above(10), false)),
                "Down should find the lift below");

        // A block right above the middle lift makes it skipped.
        level.setBlockAndUpdate(base.above(11), Blocks.STONE.defaultBlockState());
        // With stone at +11 the middle lift has no headroom, so the search passes over it and
        // lands on the lift 30 up.
        helper.assertTrue(base.above(30).equals(GearliftBlock.findTarget(level, base, true)),
                "Blocked lift must be skipped");

        // No headroom at the exit leaves no target.
        level.setBlockAndUpdate(base.above(30).above(2), Blocks.STONE.defaultBlockState());
        // Stone two above the top lift also counts as blocked. Since +10 is still blocked as well,
        // no candidate remains and the result is null rather than a lower lift.
        helper.assertTrue(GearliftBlock.findTarget(level, base, true) == null,
                "No headroom means no target");
        helper.assertTrue(GearliftBlock.findTarget(level, base.above(30), true) == null,
                "Nothing above the last lift");
        helper.succeed();
    }
}
