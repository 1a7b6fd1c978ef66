/*
 * Game tests that check the mod's gear through live game objects. Smithing recipes are looked up
 * in the server recipe manager, and item stacks are asked for durability, armor modifiers and tool
 * correctness. Mock players wear armor sets and take fall damage, and tooltips are built and then
 * searched by translation key. Each test is registered through the UpfallGameTest annotation with
 * the "empty" template and ends in helper.succeed() unless a helper assertion fails first. The
 * fall damage test is the only one that defers its work, running the damage and the checks in a
 * delayed callback.
 */
package net.eltarix.upfall.gametest;

import java.util.Arrays;
import java.util.List;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.gameplay.ArmorSetBonuses;
import net.eltarix.upfall.gametest.framework.GameTestCompat;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * In-game checks for the gear: upgrade chains, tier stats, ore tiers,
 * full-set fall damage bonuses, the double-jump motion and the set-bonus
 * tooltips, all through the real game objects.
 */
public final class GearGameTests {
    /**
     * The private constructor blocks instantiation, since the class holds only static tests and
     * helpers.
     */
    private GearGameTests() {}

    /** Assembles the smithing recipe matching the given pieces, or an empty stack if none matches. */
    private static ItemStack smith(GameTestHelper helper, Item template, Item base, Item addition) {
        ServerLevel level = helper.getLevel();
        // Each slot gets a one-item stack, in template, base, addition order, matching the
        // record's constructor.
        SmithingRecipeInput input = new SmithingRecipeInput(
                new ItemStack(template), new ItemStack(base), new ItemStack(addition));
        // Takes the first smithing recipe the server recipe manager matches and assembles it on
        // the same input. When nothing matches, the empty stack lets callers test with isEmpty()
        // instead of unwrapping an Optional.
        return McLevel.serverRecipes(level)
                .getRecipeFor(RecipeType.SMITHING, input, level)
                .map(recipe -> recipe.value().assemble(input))
                .orElse(ItemStack.EMPTY);
    }

    @UpfallGameTest(template = "empty")
    public static void smithingUpgradeChain(GameTestHelper helper) {
        // is() compares only the item type, so any components the recipe copies from the base do
        // not affect this check.
        ItemStack nimbusite = smith(helper,
                ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get(),
                Items.NETHERITE_SWORD,
                ModItems.NIMBUSITE_INGOT.get());
        helper.assertTrue(nimbusite.is(ModItems.NIMBUSITE_SWORD.get()),
                "Netherite sword did not upgrade to Nimbusite: " + nimbusite);

        // This is the second link of the chain: a Nimbusite base is required for Levitite output.
        ItemStack levitite = smith(helper,
                ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(),
                ModItems.NIMBUSITE_CHESTPLATE.get(),
                ModItems.LEVITITE_INGOT.get());
        helper.assertTrue(levitite.is(ModItems.LEVITITE_CHESTPLATE.get()),
                "Nimbusite chestplate did not upgrade to Levitite: " + levitite);

        // Levitite can only come from the Levitite chain, not a netherite shortcut.
        ItemStack wrong = smith(helper,
                ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(),
                Items.NETHERITE_SWORD,
                ModItems.LEVITITE_INGOT.get());
        // An empty result means getRecipeFor found no recipe for this template, base and addition.
        helper.assertTrue(wrong.isEmpty(), "Levitite must not upgrade netherite directly");
        helper.succeed();
    }

    /**
     * Sums the ARMOR modifier amounts that the default stack applies in the head slot, and skips
     * other attributes such as toughness. For example, modifiers of 3 and 1 give 4. The
     * one-element array exists because the lambda cannot reassign a local variable.
     */
    private static double armorValue(Item helmet) {
        double[] total = {0.0};
        helmet.getDefaultInstance().forEachModifier(
                EquipmentSlot.HEAD,
                (attribute, modifier) -> {
                    // This compares against the registry key of ARMOR, and orElseThrow requires
                    // that holder to be registered.
                    if (attribute.is(Attributes.ARMOR.unwrapKey().orElseThrow())) {
                        total[0] += modifier.amount();
                    }
                });
        return total[0];
    }

    @UpfallGameTest(template = "empty")
    public static void tierStatsBeatNetherite(GameTestHelper helper) {
        // getMaxDamage on default instances compares base durability, which forms the chain
        // netherite < Nimbusite < Levitite.
        helper.assertTrue(
                ModItems.NIMBUSITE_SWORD.get().getDefaultInstance().getMaxDamage()
                        > Items.NETHERITE_SWORD.getDefaultInstance().getMaxDamage(),
                "Nimbusite durability must exceed netherite");
        helper.assertTrue(
                ModItems.LEVITITE_SWORD.get().getDefaultInstance().getMaxDamage()
                        > ModItems.NIMBUSITE_SWORD.get().getDefaultInstance().getMaxDamage(),
                "Levitite durability must exceed nimbusite");
        // Only the helmets are compared, and only by summed armor points.
        helper.assertTrue(
                armorValue(ModItems.LEVITITE_HELMET.get()) > armorValue(Items.NETHERITE_HELMET),
                "Levitite helmet must beat netherite");
        helper.succeed();
    }

    @UpfallGameTest(template = "empty")
    public static void miningTiers(GameTestHelper helper) {
        // Default block states are used, because isCorrectToolForDrops judges the tool against a
        // specific state.
        BlockState nimbusiteOre = ModBlocks.NIMBUSITE_ORE.get().defaultBlockState();
        BlockState levititeOre = ModBlocks.LEVITITE_ORE.get().defaultBlockState();

        // Diamond cannot mine Nimbusite ore but netherite can; Levitite ore needs Nimbusite or better.
        helper.assertFalse(
                new ItemStack(Items.DIAMOND_PICKAXE).isCorrectToolForDrops(nimbusiteOre),
                "Diamond must not mine Nimbusite ore");
        helper.assertTrue(
                new ItemStack(Items.NETHERITE_PICKAXE).isCorrectToolForDrops(nimbusiteOre),
                "Netherite must mine Nimbusite ore");
        helper.assertFalse(
                new ItemStack(Items.NETHERITE_PICKAXE).isCorrectToolForDrops(levititeOre),
                "Netherite must not mine Levitite ore");
        helper.assertTrue(
                new ItemStack(ModItems.NIMBUSITE_PICKAXE.get()).isCorrectToolForDrops(levititeOre),
                "Nimbusite must mine Levitite ore");
        helper.assertTrue(
                new ItemStack(ModItems.LEVITITE_PICKAXE.get()).isCorrectToolForDrops(levititeOre),
                "Levitite must mine Levitite ore");
        helper.succeed();
    }

    private static ServerPlayer playerWith(
            GameTestHelper helper, Item helmet, Item chest, Item legs, Item boots) {
        // Survival mode keeps the player vulnerable to damage, and health is set to 20 so that
        // checkFall can read damage as 20 minus current health.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(helmet));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(legs));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(boots));
        player.setHealth(20.0F);
        return player;
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 200)
    public static void fallDamageSetBonuses(GameTestHelper helper) {
        ServerPlayer plain = playerWith(helper,
                Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE,
                Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS);
        ServerPlayer nimbusite = playerWith(helper,
                ModItems.NIMBUSITE_HELMET.get(), ModItems.NIMBUSITE_CHESTPLATE.get(),
                ModItems.NIMBUSITE_LEGGINGS.get(), ModItems.NIMBUSITE_BOOTS.get());
        ServerPlayer levitite = playerWith(helper,
                ModItems.LEVITITE_HELMET.get(), ModItems.LEVITITE_CHESTPLATE.get(),
                ModItems.LEVITITE_LEGGINGS.get(), ModItems.LEVITITE_BOOTS.get());

        // The damage and the checks run 80 ticks in, inside the 200-tick timeout. checkFall itself
        // calls succeed().
        helper.runAfterDelay(80L, () -> {
            // The same 15-block fall for each set: the reference takes at least 11 damage,
            // Nimbusite at most a quarter of that, Levitite none.
            for (ServerPlayer player : new ServerPlayer[] {plain, nimbusite, levitite}) {
                // All three players take the same 15-block fall with a damage multiplier of 1, so
                // they differ only in armor.
                player.causeFallDamage(15.0, 1.0F, player.damageSources().fall());
            }
            checkFall(helper, plain, nimbusite, levitite);
        });
    }

    @UpfallGameTest(template = "empty")
    public static void doubleJumpMotion(GameTestHelper helper) {
        // Standing still: purely an upward burst.
        Vec3 standing = ArmorSetBonuses.doubleJumpMotion(Vec3.ZERO, 0.0F, 0.0F, false);
        // Exact double comparison: a standing double jump with no forward input must yield exactly
        // 0.95 vertical speed and zero horizontal distance.
        helper.assertTrue(standing.y == 0.95
                        && standing.horizontalDistance() == 0.0,
                "Without forward input the double jump is purely vertical: " + standing);

        // Moving forward while falling: capped extra impulse along the look.
        Vec3 sprinting = ArmorSetBonuses.doubleJumpMotion(
                new Vec3(0.0, -0.3, 0.28), 0.0F, 1.0F, false);
        // The 0.900000001 bound allows float rounding just above a 0.9 horizontal cap. z > 0.85
        // requires most of that impulse to point straight ahead at yaw 0.
        helper.assertTrue(sprinting.z > 0.85 && sprinting.horizontalDistance() <= 0.900000001,
                "Moving forward adds a capped forward impulse along the look direction (+Z at yaw 0): "
                        + sprinting);

        // Inverted gravity: the burst goes down, still forward.
        Vec3 inverted = ArmorSetBonuses.doubleJumpMotion(Vec3.ZERO, 90.0F, 1.0F, true);
        // At yaw 90 the look points to -X, so forward input must still push below -0.7 on X while
        // y turns negative.
        helper.assertTrue(inverted.y < 0.0 && inverted.x < -0.7,
                "Under inverted gravity the burst goes down, still forward (-X at yaw 90): " + inverted);
        helper.succeed();
    }

    /**
     * Depth-first search of a component tree. It checks the node's own translatable key, then
     * recurses into its siblings. Arguments of a translatable component are not searched, so a key
     * nested as an argument is not found.
     */
    private static boolean mentions(Component component, String key) {
        if (component.getContents() instanceof TranslatableContents contents
                && contents.getKey().equals(key)) {
            return true;
        }
        return component.getSiblings().stream().anyMatch(sibling -> mentions(sibling, key));
    }

    /**
     * Returns the first top-level tooltip line whose tree mentions the key, or throws the
     * GameTestCompat failure. Several calls discard the result and use it purely as a presence
     * assertion.
     */
    private static Component line(GameTestHelper helper, List<Component> tooltip, String key) {
        return tooltip.stream()
                .filter(component -> mentions(component, key))
                .findFirst()
                .orElseThrow(() -> GameTestCompat.failure(helper, "Missing tooltip line " + key + " in " + tooltip));
    }

    @UpfallGameTest(template = "empty")
    public static void setBonusTooltips(GameTestHelper helper) {
        // Only the helmet and chestplate are worn, which makes the worn count 2.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Two Levitite pieces worn: boots should read "2 of 4".
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.LEVITITE_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.LEVITITE_CHESTPLATE.get()));

        Item.TooltipContext context = Item.TooltipContext.of(helper.getLevel());
        List<Component> levitite = new ItemStack(ModItems.LEVITITE_BOOTS.get())
                .getTooltipLines(context, player, TooltipFlag.NORMAL);
        Component header = line(helper, levitite, "tooltip.upfall.set_bonus.worn");
        // The cast requires the matched key to be the header's own contents, not a sibling's.
        Object[] args = ((TranslatableContents) header.getContents()).getArgs();
        // The header's arguments must be a component rendering "2" followed by the Integer 4, in
        // that order.
        helper.assertTrue(args.length == 2
                        && args[0] instanceof Component worn && worn.getString().equals("2")
                        && Integer.valueOf(4).equals(args[1]),
                "The header should count 2 of 4 Levitite pieces: " + Arrays.toString(args));
        line(helper, levitite, "tooltip.upfall.set_bonus.levitite.no_fall_damage");
        line(helper, levitite, "tooltip.upfall.set_bonus.levitite.double_jump");
        line(helper, levitite, "tooltip.upfall.set_bonus.levitite.glide");

        // The set bonus block comes before the last attribute modifier line.
        int headerIndex = levitite.indexOf(header);
        // This holds the index of the last line whose own key starts with "item.modifiers.". If
        // there is no such line it stays 0, and the assertion fails because headerIndex must
        // exceed 0. For example, a header at index 3 and a last modifier heading at index 6 pass.
        int modifiers = 0;
        for (int i = 0; i < levitite.size(); i++) {
            if (levitite.get(i).getContents() instanceof TranslatableContents contents
                    && contents.getKey().startsWith("item.modifiers.")) {
                modifiers = i;
            }
        }
        helper.assertTrue(headerIndex > 0 && headerIndex < modifiers,
                "The set bonus sits before the attribute modifiers: " + levitite);

        // A Nimbusite piece describes its own set's bonus.
        List<Component> nimbusite = new ItemStack(ModItems.NIMBUSITE_LEGGINGS.get())
                .getTooltipLines(context, player, TooltipFlag.NORMAL);
        // The same player still wears Levitite, so this checks that a piece describes its own set
        // rather than the worn set.
        line(helper, nimbusite, "tooltip.upfall.set_bonus.nimbusite.fall_damage");

        // Without a player the plain set-bonus heading is shown.
        List<Component> anonymous = new ItemStack(ModItems.NIMBUSITE_LEGGINGS.get())
                .getTooltipLines(context, null, TooltipFlag.NORMAL);
        // A null player takes the branch with no worn count, which is expected to show the plain
        // heading key.
        line(helper, anonymous, "tooltip.upfall.set_bonus");

        // Non-armor shows no set bonus header.
        List<Component> sword = new ItemStack(ModItems.LEVITITE_SWORD.get())
                .getTooltipLines(context, player, TooltipFlag.NORMAL);
        // mentions searches each line's siblings too, so no nested worn header may appear anywhere
        // in the sword tooltip.
        helper.assertFalse(sword.stream().anyMatch(l -> mentions(l, "tooltip.upfall.set_bonus.worn")),
                "Only armor pieces describe the set bonus");
        helper.succeed();
    }

    private static void checkFall(
            GameTestHelper helper, ServerPlayer plain, ServerPlayer nimbusite, ServerPlayer levitite) {
        // Losses are measured from the 20 health set in playerWith.
        float plainLoss = 20.0F - plain.getHealth();
        float nimbusiteLoss = 20.0F - nimbusite.getHealth();
        helper.assertTrue(plainLoss >= 11.0F, "Reference fall damage too low: " + plainLoss);
        // ceil rounds the quarter up. For example, a plain loss of 13 gives 3.25, which rounds to
        // 4, so Nimbusite must lose more than 0 and at most 4.
        helper.assertTrue(nimbusiteLoss <= Math.ceil(plainLoss * 0.25F) && nimbusiteLoss > 0.0F,
                "Nimbusite should cut fall damage by 75%: " + nimbusiteLoss);
        // Exact comparison: any damage at all to the Levitite player fails the test.
        helper.assertTrue(levitite.getHealth() == 20.0F,
                "Levitite should negate fall damage: " + levitite.getHealth());
        helper.succeed();
    }
}
