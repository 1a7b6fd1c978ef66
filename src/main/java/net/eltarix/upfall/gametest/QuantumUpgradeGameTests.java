/*
 * Game tests for the Quantum Pedestal upgrades. The recipe tests query the server recipe manager
 * with an IncantationInput built from a base stack, four side stacks and four corner stacks. The
 * behaviour tests equip an upgraded Levitite piece on an AI-less pig, or give an upgraded pickaxe
 * to a mock player, and check the effect against a plain pig or the surrounding blocks. The ritual
 * tests build a pedestal ring around CENTER with ritualSetup and place a mock player who looks at
 * it. They then check the pedestal and the ring after delays measured in ticks, one of them taken
 * from the configured ritual length.
 */
package net.eltarix.upfall.gametest;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.content.chronospire.ChronoBlocks;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.mobs.MobItems;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumItems;
import net.eltarix.upfall.content.quantum.QuantumRecipeTypes;
import net.eltarix.upfall.content.quantum.pedestal.IncantationInput;
import net.eltarix.upfall.content.quantum.pedestal.IncantationLogic;
import net.eltarix.upfall.content.quantum.pedestal.PedestalBlockEntity;
import net.eltarix.upfall.content.quantum.pedestal.QuantumIncantationRecipe;
import net.eltarix.upfall.content.quantum.pedestal.QuantumPedestalBlockEntity;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrade;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrades;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * End-to-end checks for the Quantum Pedestal upgrades: the recipe set is
 * coherent, the incantation surfaces a ritual that *succeeds*, and each upgrade
 * actually changes gameplay (anchored cancels knockback, uncertainty dodges,
 * superposition breaks the neighbours).
 */
public final class QuantumUpgradeGameTests {
    /**
     * Batch name shared by the three tests that create a mock player, so those tests are grouped
     * in one named batch.
     */
    private static final String PLAYER_BATCH = "quantum_pedestal";

    private QuantumUpgradeGameTests() {}

    /** Where the quantum pedestal goes in the test structure. */
    private static final BlockPos CENTER = new BlockPos(4, 1, 4);

    /**
     * Each call makes a new stack of count one, so callers can apply upgrades to it or put it on a
     * pedestal without sharing it.
     */
    private static ItemStack stack(ItemLike item) {
        return new ItemStack(item);
    }

    /** Every incantation recipe loaded in the level. */
    private static List<RecipeHolder<QuantumIncantationRecipe>> incantations(ServerLevel level) {
        // Copies every recipe of the incantation type into an immutable list, so callers can
        // stream over it or iterate it more than once.
        return List.copyOf(McLevel.serverRecipes(level).recipeMap().byType(QuantumRecipeTypes.INCANTATION.get()));
    }

    /** Four Quantum Stones, one per corner. */
    private static List<ItemStack> stones() {
        // Builds new stacks on every call, so a caller can copy the list and replace one corner
        // without touching other inputs.
        return List.of(stack(QuantumItems.QUANTUM_STONE.get()), stack(QuantumItems.QUANTUM_STONE.get()),
                stack(QuantumItems.QUANTUM_STONE.get()), stack(QuantumItems.QUANTUM_STONE.get()));
    }

    /**
     * Mist Gel and Bottled Veil Gas alternate, so index 0 and 2 hold gel and index 1 and 3 hold
     * gas. ritualSetup places item i on side position i, and the recipe test uses the same list as
     * a direct input.
     */
    private static List<ItemStack> uncertaintySides() {
        return List.of(stack(MobItems.MIST_GEL.get()), stack(QuantumItems.BOTTLED_VEIL_GAS.get()),
                stack(MobItems.MIST_GEL.get()), stack(QuantumItems.BOTTLED_VEIL_GAS.get()));
    }

    // ---- The recipes --------------------------------------------------------

    @UpfallGameTest(template = "empty") // @formatter:off
    public static void incantationRecipesMatch(GameTestHelper helper) {
        var level = helper.getLevel();
        var recipes = incantations(level);
        // The EnumSet ignores repeats, so two recipes for one upgrade still count once in the size
        // check below.
        var upgrades = EnumSet.noneOf(QuantumUpgrade.class);

        for (var holder : recipes) {
            var recipe = holder.value();
            upgrades.add(recipe.upgrade());

            // Feed each recipe the exact stacks it asks for: a recipe that
            // cannot match itself is impossible to cast.
            var sides = new java.util.ArrayList<>(recipe.ingredients().stream()
                    .map(i -> IncantationLogic.stacks(i).get(0).copy()).toList());
            // Reversing the derived side stacks means a recipe that only matched in its listed
            // order would fail the self-match here.
            Collections.reverse(sides); // prove the sides are shapeless
            // Takes the first stack that the base ingredient accepts, so the canApplyTo check
            // below tests a real item the recipe would take.
            var base = IncantationLogic.stacks(recipe.base()).get(0).copy();
            // The input holds the base, then the four sides, then the four Quantum Stone corners.
            var input = new IncantationInput(base, sides, stones());

            var match = McLevel.serverRecipes(level)
                    .getRecipeFor(QuantumRecipeTypes.INCANTATION.get(), input, level);
            // Finding some match is not enough: the match must carry the same upgrade, which
            // catches a second recipe that also accepts these stacks.
            helper.assertTrue(match.isPresent() && match.get().value().upgrade() == recipe.upgrade(),
                    "Recipe does not match itself: " + holder.id());
            helper.assertTrue(recipe.upgrade().canApplyTo(base),
                    "Recipe base cannot take its upgrade: " + holder.id());
        }

        // Passes only when each enum constant appears in at least one loaded recipe.
        helper.assertTrue(upgrades.size() == QuantumUpgrade.values().length,
                "Every upgrade needs an incantation, got " + upgrades);

        // The side ingredients are shapeless, so the Uncertainty sides in this
        // order still resolve to Uncertainty.
        var chestplate = stack(ModItems.LEVITITE_CHESTPLATE.get());
        // The list is gel, gas, gel, gas on a Levitite chestplate, a different order from the
        // recipe's own ingredient list, and it must still resolve to Uncertainty.
        var shuffled = McLevel.serverRecipes(level)
                .getRecipeFor(QuantumRecipeTypes.INCANTATION.get(),
                        new IncantationInput(chestplate, uncertaintySides(), stones()), level);
        helper.assertTrue(shuffled.isPresent()
                        && shuffled.get().value().upgrade() == QuantumUpgrade.UNCERTAINTY,
                "Side ingredients are shapeless");

        // A non-stone corner breaks the cast.
        var wrongCorners = new java.util.ArrayList<>(stones());
        // Replacing only corner index 2 shows that one wrong corner out of four is enough to stop
        // any recipe from matching.
        wrongCorners.set(2, stack(Items.DIAMOND));
        helper.assertTrue(McLevel.serverRecipes(level)
                        .getRecipeFor(QuantumRecipeTypes.INCANTATION.get(),
                                new IncantationInput(chestplate, uncertaintySides(), wrongCorners), level)
                        .isEmpty(),
                "Corners must all be Quantum Stones");

        // …and so does a missing side ingredient.
        var missing = new java.util.ArrayList<>(uncertaintySides());
        // An empty stack in side slot 0 stands for an empty pedestal, and the input must then
        // match no recipe.
        missing.set(0, ItemStack.EMPTY);
        helper.assertTrue(McLevel.serverRecipes(level)
                        .getRecipeFor(QuantumRecipeTypes.INCANTATION.get(),
                                new IncantationInput(chestplate, missing, stones()), level)
                        .isEmpty(),
                "Every side ingredient is required");
        // The test is reached only when every assertion above has passed.
        helper.succeed();
    } // @formatter:on

    @UpfallGameTest(template = "empty") // @formatter:off
    public static void rewindIsCraftableInSurvival(GameTestHelper helper) {
        // orElseThrow fails the test with an exception if no loaded recipe grants Rewind.
        var recipe = incantations(helper.getLevel()).stream()
                .map(net.minecraft.world.item.crafting.RecipeHolder::value)
                .filter(r -> r.upgrade() == QuantumUpgrade.REWIND)
                .findFirst()
                .orElseThrow();
        // Ingredient 0 must accept the Rewinding Hourglass item.
        helper.assertTrue(recipe.ingredients().get(0).test(stack(ChronoRegistries.REWINDING_HOURGLASS.get())),
                "Rewind starts with the hourglass");
        // Every ingredient after the first must accept an Hour Dial stack, so the remaining sides
        // are all dials.
        helper.assertTrue(recipe.ingredients().stream().skip(1)
                        .allMatch(i -> i.test(stack(ChronoBlocks.HOUR_DIAL.get()))),
                "Rewind takes three Hour Dials: " + recipe.ingredients());
        helper.succeed();
    } // @formatter:on

    @UpfallGameTest(template = "empty")
    public static void upgradeLimits(GameTestHelper helper) { // @formatter:off
        // A new chestplate carries no upgrades, so canApply must report no refusal.
        var chestplate = stack(ModItems.LEVITITE_CHESTPLATE.get());
        helper.assertTrue(QuantumUpgrades.canApply(chestplate, QuantumUpgrade.UNCERTAINTY) == QuantumUpgrades.Refusal.NONE,
                "Fresh piece accepts");

        QuantumUpgrades.apply(chestplate, QuantumUpgrade.UNCERTAINTY);
        // After Uncertainty is applied, asking for it again reports DUPLICATE.
        helper.assertTrue(QuantumUpgrades.canApply(chestplate, QuantumUpgrade.UNCERTAINTY) == QuantumUpgrades.Refusal.DUPLICATE,
                "No duplicates");

        QuantumUpgrades.apply(chestplate, QuantumUpgrade.ZIPLINE);
        // The chestplate now holds Uncertainty and Zipline, so a third upgrade, Rewind, is refused
        // as FULL.
        helper.assertTrue(QuantumUpgrades.canApply(chestplate, QuantumUpgrade.REWIND) == QuantumUpgrades.Refusal.FULL,
                "Max two upgrades");

        // Uncertainty is refused for a Levitite helmet.
        helper.assertTrue(
                QuantumUpgrades.canApply(stack(ModItems.LEVITITE_HELMET.get()), QuantumUpgrade.UNCERTAINTY)
                        == QuantumUpgrades.Refusal.NOT_APPLICABLE,
                "Uncertainty is chestplate only");
        // Rewind is refused for a vanilla diamond chestplate, because that item is not Levitite
        // equipment.
        helper.assertTrue(
                QuantumUpgrades.canApply(
                        stack(net.minecraft.world.item.Items.DIAMOND_CHESTPLATE), QuantumUpgrade.REWIND)
                        == QuantumUpgrades.Refusal.NOT_APPLICABLE,
                "Only Levitite equipment");
        helper.succeed();
    } // @formatter:on

    // ---- Behaviour ----------------------------------------------------------

    private static net.minecraft.world.entity.animal.pig.Pig dummy(GameTestHelper helper, BlockPos pos) {
        // With AI off and zero motion, any velocity the pig has afterwards comes only from the
        // knockback call under test.
        var pig = helper.spawn(EntityType.PIG, pos);
        pig.setNoAi(true);
        pig.setDeltaMovement(Vec3.ZERO);
        return pig;
    }

    @UpfallGameTest(template = "empty")
    public static void anchoredCancelsKnockback(GameTestHelper helper) { // @formatter:off
        var anchored = dummy(helper, new BlockPos(2, 1, 2));
        var leggings = stack(ModItems.LEVITITE_LEGGINGS.get());
        QuantumUpgrades.apply(leggings, QuantumUpgrade.ANCHORED);
        anchored.setItemSlot(net.minecraft.world.entity.EquipmentSlot.LEGS, leggings);
        var plain = dummy(helper, new BlockPos(5, 1, 5));

        // Both pigs get the same push, with strength 1.0 and direction (1, 0) on x and z. In
        // vanilla that gives the plain pig a horizontal velocity of about 1.0, and 1.0 squared is
        // well above the 0.1 threshold.
        anchored.knockback(1.0, 1.0, 0.0);
        plain.knockback(1.0, 1.0, 0.0);

        // The 1.0e-6 bound on the squared speed allows tiny floating-point remainders while still
        // requiring knockback to be cancelled.
        helper.assertTrue(anchored.getDeltaMovement().horizontalDistanceSqr() < 1.0e-6,
                "Anchored should cancel knockback");
        helper.assertTrue(plain.getDeltaMovement().horizontalDistanceSqr() > 0.1,
                "Baseline knockback missing");
        // Discards both pigs so they do not stay in the test area after the test succeeds.
        anchored.discard();
        plain.discard();
        helper.succeed();
    } // @formatter:on

    @UpfallGameTest(template = "empty")
    public static void uncertaintyDodges(GameTestHelper helper) { // @formatter:off
        if (!UpfallConfig.SPEC.isLoaded()) {
            // Without a loaded config there is nothing to exercise.
            helper.succeed();
            return;
        }

        var target = dummy(helper, new BlockPos(2, 1, 2));
        var chestplate = stack(ModItems.LEVITITE_CHESTPLATE.get());
        QuantumUpgrades.apply(chestplate, QuantumUpgrade.UNCERTAINTY);
        target.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST, chestplate);
        var attacker = dummy(helper, new BlockPos(5, 1, 5));

        // Saves the configured dodge chance so the finally block can restore it, even when an
        // assertion throws partway through.
        var previous = UpfallConfig.UNCERTAINTY_CHANCE.get();
        try {
            // A chance of 1.0 forces a dodge. McEntities.hurt must then return false, and the
            // pig's health must stay at its maximum.
            UpfallConfig.UNCERTAINTY_CHANCE.set(1.0);
            helper.assertFalse(
                    McEntities.hurt(target, target.damageSources().mobAttack(attacker), 4.0f),
                    "A certain dodge should cancel the hit");
            helper.assertTrue(target.getHealth() == target.getMaxHealth(), "Dodged hit must not hurt");

            // A chance of 0.0 turns the dodge off. The same 4.0 attack must then land, so hurt
            // returns true.
            UpfallConfig.UNCERTAINTY_CHANCE.set(0.0);
            helper.assertTrue(
                    McEntities.hurt(target, target.damageSources().mobAttack(attacker), 4.0f),
                    "Without the dodge the hit lands");
        } finally {
            UpfallConfig.UNCERTAINTY_CHANCE.set(previous);
        }
        target.discard();
        attacker.discard();
        helper.succeed();
    } // @formatter:on

    // ---- The incantation itself --------------------------------------------

    private static ServerPlayer player(GameTestHelper helper, Vec3 relativeFeet, BlockPos lookAt) {
        // The mock player is created at the helper's default spot and then moved to the requested
        // feet position.
        var player = helper.makeMockServerPlayerInLevel();
        var feet = helper.absoluteVec(relativeFeet);
        // The feet position is given relative to the test structure, so it is turned into world
        // coordinates before the player is moved there.
        McEntities.snapTo(player, feet.x, feet.y, feet.z);
        player.setItemInHand(net.minecraft.world.InteractionHand.OFF_HAND, stack(Items.TORCH));
        // Turns the player's view toward lookAt. The ritual tests rely on this view to keep the
        // ritual running or to end it.
        QuantumGameTests.look(helper, player, lookAt);
        return player;
    }

    /** Builds the pedestal ring and slots a Levitite chestplate, the Uncertainty sides and Quantum Stones. */
    private static QuantumPedestalBlockEntity ritualSetup(GameTestHelper helper) {
        helper.setBlock(CENTER, QuantumBlocks.QUANTUM_PEDESTAL.get());
        var center = helper.absolutePos(CENTER);
        // sides and corners each give four world positions around the center pedestal. The same
        // index i pairs a position with an item.
        var sides = QuantumPedestalBlockEntity.sides(center);
        var corners = QuantumPedestalBlockEntity.corners(center);
        var sideItems = uncertaintySides();
        for (int i = 0; i < 4; i++) {
            // Each block is placed with setBlockAndUpdate before its block entity is read, so the
            // PedestalBlockEntity exists when it is cast and filled.
            helper.getLevel().setBlockAndUpdate(sides.get(i), QuantumBlocks.PEDESTAL.get().defaultBlockState());
            helper.getLevel().setBlockAndUpdate(corners.get(i), QuantumBlocks.PEDESTAL.get().defaultBlockState());
            ((PedestalBlockEntity) helper.getLevel().getBlockEntity(sides.get(i)))
                    .setItem(sideItems.get(i).copy());
            ((PedestalBlockEntity) helper.getLevel().getBlockEntity(corners.get(i)))
                    .setItem(stack(QuantumItems.QUANTUM_STONE.get()));
        }
        var pedestal = (QuantumPedestalBlockEntity) helper.getLevel().getBlockEntity(center);
        // The center gets a fresh Levitite chestplate with no upgrades, which matches the
        // Uncertainty recipe's base.
        pedestal.setItem(stack(ModItems.LEVITITE_CHESTPLATE.get()));
        return pedestal;
    }

    /**
     * Checks all eight ring positions, four sides and four corners. It is true only when every
     * pedestal's item is empty.
     */
    private static boolean ringEmpty(GameTestHelper helper) {
        var center = helper.absolutePos(CENTER);
        var ring = new java.util.ArrayList<>(QuantumPedestalBlockEntity.sides(center));
        ring.addAll(QuantumPedestalBlockEntity.corners(center));
        return ring.stream().allMatch(pos -> ((PedestalBlockEntity) helper.getLevel().getBlockEntity(pos)).item().isEmpty());
    }

    /**
     * The uninterrupted ritual: the upgrade is applied and the ring is consumed.
     */
    @UpfallGameTest(template = "empty", timeoutTicks = 300, batch = PLAYER_BATCH) // @formatter:off
    public static void incantationSucceeds(GameTestHelper helper) {
        var pedestal = ritualSetup(helper);
        // The player stands 4.2 blocks from the center pedestal along -Z, in the same column on x,
        // and faces the pedestal.
        var player = player(helper, new Vec3(4.5, 1.0, 0.3), CENTER);

        // tryStart returns null on success and a non-null refusal otherwise, so null here means
        // the ritual has begun.
        helper.assertTrue(pedestal.tryStart(player) == null, "Incantation should start");
        helper.assertTrue(pedestal.active(), "Ritual should be active");
        // A second start while the ritual is active must be refused.
        helper.assertTrue(pedestal.tryStart(player) != null, "A second start must be refused");

        // The check waits the configured ritual length plus 5 ticks. The 300-tick timeout must
        // stay above that total.
        int duration = UpfallConfig.getInt(UpfallConfig.RITUAL_TICKS);
        helper.runAfterDelay(duration + 5, () -> {
            helper.assertFalse(pedestal.active(), "Ritual should be over");
            // After the ritual the pedestal still holds the chestplate, which now carries
            // Uncertainty.
            helper.assertTrue(QuantumUpgrades.has(pedestal.item(), QuantumUpgrade.UNCERTAINTY),
                    "Upgrade should be applied");
            helper.assertTrue(ringEmpty(helper), "Ingredients and stones should be consumed");

            // And a piece that already has the upgrade is refused up front.
            var center = helper.absolutePos(CENTER);
            // Refills the whole ring with the same ingredients, so a refusal can come only from
            // the chestplate already having Uncertainty.
            var sideItems = uncertaintySides();
            var corners = QuantumPedestalBlockEntity.corners(center);
            for (int i = 0; i < 4; i++) {
                ((PedestalBlockEntity) helper.getLevel().getBlockEntity(QuantumPedestalBlockEntity.sides(center).get(i)))
                        .setItem(sideItems.get(i).copy());
                ((PedestalBlockEntity) helper.getLevel().getBlockEntity(corners.get(i)))
                        .setItem(stack(QuantumItems.QUANTUM_STONE.get()));
            }
            // The start must be refused, and the ritual must stay inactive.
            helper.assertTrue(pedestal.tryStart(player) != null && !pedestal.active(),
                    "A duplicate upgrade must be refused");

            // Removes the mock player before the test succeeds.
            QuantumGameTests.leave(helper, player);
            helper.succeed();
        });
    } // @formatter:on

    /**
     * Looking away mid-ritual collapses it — the piece comes back unchanged,
     * the ingredients and stones are gone.
     */
    @UpfallGameTest(template = "empty", timeoutTicks = 200, batch = PLAYER_BATCH) // @formatter:off
    public static void incantationCollapsesWhenLookingAway(GameTestHelper helper) {
        var pedestal = ritualSetup(helper);
        var player = player(helper, new Vec3(4.5, 1.0, 0.3), CENTER);

        helper.assertTrue(pedestal.tryStart(player) == null, "Incantation should start");

        // After 20 ticks, with the player still facing the pedestal, the ritual must still be
        // active.
        helper.runAfterDelay(20, () -> {
            helper.assertTrue(pedestal.active(), "Ritual should still run while observed");
            // Turn away from the pedestal, along -Z.
            QuantumGameTests.look(helper, player, new BlockPos(4, 1, -20));
        });

        // Ten ticks after the player turns away, the ritual must already have collapsed.
        helper.runAfterDelay(20 + 10, () -> {
            helper.assertFalse(pedestal.active(), "Looking away should cancel the ritual");
            // The chestplate stays on the center pedestal with an empty upgrade list, while the
            // ring is still emptied.
            helper.assertTrue(pedestal.item().is(ModItems.LEVITITE_CHESTPLATE.get()), "The piece is kept");
            helper.assertTrue(QuantumUpgrades.get(pedestal.item()).upgrades().isEmpty(),
                    "No upgrade on a failed ritual");
            helper.assertTrue(ringEmpty(helper), "Ingredients and stones are lost");

            QuantumGameTests.leave(helper, player);
            helper.succeed();
        });
    } // @formatter:on

    @UpfallGameTest(template = "empty", batch = PLAYER_BATCH) // @formatter:off
    public static void superpositionBreaksAdjacentOre(GameTestHelper helper) {
        // Three ore blocks in a row: mining the first one breaks its ore
        // neighbour, but not the one beyond it.
        var a = new BlockPos(2, 2, 2);
        // a, b and c lie in a row running east, one block above the floor, so b touches a and c
        // touches only b.
        var b = a.east();
        var c = b.east();
        for (var pos : List.of(a, b, c)) {
            helper.setBlock(pos, ModBlocks.NIMBUSITE_ORE.get());
        }
        // A non-ore block against the mined ore must survive.
        helper.setBlock(a.north(), Blocks.STONE);

        // The player stands south of a and looks at it, holding the upgraded pickaxe in the main
        // hand.
        var player = player(helper, new Vec3(2.5, 1.0, 5.5), a);
        var pickaxe = stack(ModItems.LEVITITE_PICKAXE.get());
        QuantumUpgrades.apply(pickaxe, QuantumUpgrade.SUPERPOSITION);
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, pickaxe);

        // Break the block directly through the player's game mode.
        player.gameMode.destroyBlock(helper.absolutePos(a));
        // Leaving before the assertions means a failed assertion cannot skip removing the player.
        QuantumGameTests.leave(helper, player);

        // a and b must be gone, while c must remain, so the break spreads only to ore directly
        // next to the mined block.
        helper.assertBlockNotPresent(ModBlocks.NIMBUSITE_ORE.get(), a);
        helper.assertBlockNotPresent(ModBlocks.NIMBUSITE_ORE.get(), b);
        helper.assertBlockPresent(ModBlocks.NIMBUSITE_ORE.get(), c);
        // The stone north of a must survive, showing that neighbours that are not ore are left in
        // place.
        helper.assertBlockPresent(Blocks.STONE, a.north());
        helper.succeed();
    } // @formatter:on
}
