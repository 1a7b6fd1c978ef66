/*
 * Game tests that check which items each of the mod's enchantments accepts and what the
 * enchantments do in mist and over updraft vents. Helpers resolve enchantment holders from the
 * test level's registry, build enchanted stacks, and call a block's entityInside directly, so mist
 * effects can be measured without ticking movement. Most tests place blocks or mock players in an
 * empty template, apply an effect, then compare velocity or attribute values before calling
 * succeed. The updraft test instead schedules its spawns and its height check on later ticks.
 */
package net.eltarix.upfall.gametest;

import net.eltarix.upfall.content.enchanting.EnchantingEffects;
import net.eltarix.upfall.content.enchanting.EnchantingModule;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Enchantments, the items they support, and their effects in mist and updrafts. */
public final class EnchantingGameTests {

    private EnchantingGameTests() {}

    /**
     * Resolves the key against the live level's registry access, so an enchantment missing from
     * the test world's registry throws here instead of yielding null.
     */
    private static Holder<Enchantment> holder(
            GameTestHelper helper, ResourceKey<Enchantment> key) {
        return helper.getLevel().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(key);
    }

    /**
     * Returns a new stack with the enchantment applied at the given level; the callers use level 1
     * for Cloudsight and level 3 for the others.
     */
    private static ItemStack enchanted(
            GameTestHelper helper, Item item, ResourceKey<Enchantment> key, int level) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(holder(helper, key), level);
        return stack;
    }

    /** Runs entityInside for an entity standing at {@code abs}. */
    private static void inside(
            GameTestHelper helper, BlockState state, BlockPos abs, Entity entity) {
        // The entity is moved first so its coordinates match the block being entered, the bottom
        // center of abs, before entityInside runs with a no-op effect applier.
        entity.setPos(Vec3.atBottomCenterOf(abs));
        state.entityInside(
                helper.getLevel(), abs, entity, InsideBlockEffectApplier.NOOP, true);
    }

    @UpfallGameTest(template = "empty")
    public static void enchantmentsSupportTheRightItems(GameTestHelper helper) {
        Enchantment skywalker = holder(helper, EnchantingModule.SKYWALKER).value();
        Enchantment uplifted = holder(helper, EnchantingModule.UPLIFTED).value();
        Enchantment cloudsight = holder(helper, EnchantingModule.CLOUDSIGHT).value();
        Enchantment jumpstart = holder(helper, EnchantingModule.JUMPSTART).value();

        helper.assertTrue(
                skywalker.isSupportedItem(new ItemStack(Items.DIAMOND_BOOTS)),
                "Skywalker on boots");
        helper.assertTrue(
                skywalker.isSupportedItem(new ItemStack(ModItems.NIMBUSITE_BOOTS.get())),
                "Skywalker on nimbusite boots");
        helper.assertTrue(
                !skywalker.isSupportedItem(new ItemStack(Items.DIAMOND_HELMET)),
                "Skywalker not on helmets");
        helper.assertTrue(
                uplifted.isSupportedItem(new ItemStack(Items.NETHERITE_CHESTPLATE)),
                "Uplifted on chestplates");
        helper.assertTrue(
                !uplifted.isSupportedItem(new ItemStack(Items.NETHERITE_BOOTS)),
                "Uplifted not on boots");
        helper.assertTrue(
                cloudsight.isSupportedItem(new ItemStack(ModItems.LEVITITE_HELMET.get())),
                "Cloudsight on helmets");
        // Both max levels sit in one assertion, so a failure message does not say which of the two
        // was wrong.
        helper.assertTrue(
                cloudsight.getMaxLevel() == 1 && skywalker.getMaxLevel() == 3,
                "Max levels");
        helper.assertTrue(
                jumpstart.isSupportedItem(new ItemStack(ModItems.LEVITITE_BOOTS.get())),
                "Jumpstart on levitite boots");
        helper.assertTrue(
                !jumpstart.isSupportedItem(new ItemStack(ModItems.NIMBUSITE_BOOTS.get())),
                "Jumpstart only on levitite boots");
        helper.assertTrue(
                !jumpstart.isSupportedItem(new ItemStack(Items.DIAMOND_BOOTS)),
                "Jumpstart not on diamond boots");
        helper.succeed();
    }

    @UpfallGameTest(template = "empty")
    public static void mistSlowsAndCloudsightCancels(GameTestHelper helper) {
        BlockPos pos = new BlockPos(3, 1, 3);
        helper.setBlock(pos, ModBlocks.MIST.get());
        BlockState state = ModBlocks.MIST.get().defaultBlockState();
        // entityInside needs world coordinates, so the relative test position is converted here
        // while setBlock above takes the relative one.
        BlockPos abs = helper.absolutePos(pos);

        Player bare = helper.makeMockPlayer(GameType.SURVIVAL);
        // A starting x velocity of 1.0 makes the result easy to read: anything below 0.9 means the
        // mist removed more than a tenth of the motion.
        bare.setDeltaMovement(new Vec3(1.0, 0.0, 0.0));
        inside(helper, state, abs, bare);
        helper.assertTrue(
                bare.getDeltaMovement().x < 0.9,
                "Mist must slow a bare player: " + bare.getDeltaMovement().x);

        Player seeing = helper.makeMockPlayer(GameType.SURVIVAL);
        seeing.setItemSlot(
                EquipmentSlot.HEAD,
                enchanted(helper, ModItems.NIMBUSITE_HELMET.get(),
                        EnchantingModule.CLOUDSIGHT, 1));
        seeing.setDeltaMovement(new Vec3(1.0, 0.0, 0.0));
        inside(helper, state, abs, seeing);
        // Exact equality means Cloudsight must leave the velocity completely untouched, not just
        // soften the slowdown.
        helper.assertTrue(
                seeing.getDeltaMovement().x == 1.0,
                "Cloudsight must cancel the slowdown: "
                        + seeing.getDeltaMovement().x);
        // Detection must be true for the player wearing the enchanted helmet and false for the
        // bare one, so the check separates the two players rather than always answering one way.
        helper.assertTrue(
                EnchantingEffects.hasCloudsight(seeing)
                        && !EnchantingEffects.hasCloudsight(bare),
                "Cloudsight detection");
        helper.succeed();
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 100)
    public static void upliftedIncreasesUpdraftLift(GameTestHelper helper) {
        BlockPos plain = new BlockPos(2, 1, 2);
        // The vents are three blocks apart on both x and z, so each armor stand rises over its own
        // vent.
        BlockPos boosted = new BlockPos(5, 1, 5);
        helper.setBlock(plain, ModBlocks.UPDRAFT_VENT.get());
        helper.setBlock(boosted, ModBlocks.UPDRAFT_VENT.get());
        // Armor stands spawn five ticks after the vents are placed and are measured four ticks
        // later, well inside the 100-tick timeout.
        helper.runAfterDelay(5, () -> {
            ArmorStand a =
                    helper.spawn(EntityType.ARMOR_STAND, plain.above());
            ArmorStand b =
                    helper.spawn(EntityType.ARMOR_STAND, boosted.above());
            b.setItemSlot(EquipmentSlot.CHEST,
                    enchanted(helper, Items.NETHERITE_CHESTPLATE,
                            EnchantingModule.UPLIFTED, 3));
            // Start heights are captured at spawn as locals, so the inner lambda can read them
            // when it runs later.
            double startA = a.getY();
            double startB = b.getY();
            helper.runAfterDelay(4, () -> {
                double liftA = a.getY() - startA;
                double liftB = b.getY() - startB;
                // The boosted stand must gain more than half a block beyond the plain one; for
                // example, if the plain stand rose 1.0, the boosted stand must exceed 1.5.
                helper.assertTrue(liftB > liftA + 0.5,
                        "Uplifted must lift faster: plain " + liftA
                                + ", uplifted " + liftB);
                helper.succeed();
            });
        });
    }

    @UpfallGameTest(template = "empty")
    public static void skywalkerSpeedsWalkingInMist(GameTestHelper helper) {
        BlockPos pos = new BlockPos(3, 1, 3);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The point (3.5, 1.0, 3.5) relative to the template is the bottom center of the block at
        // pos, where mist is placed later.
        player.setPos(helper.absoluteVec(new Vec3(3.5, 1.0, 3.5)));
        player.setItemSlot(EquipmentSlot.FEET,
                enchanted(helper, Items.NETHERITE_BOOTS,
                        EnchantingModule.SKYWALKER, 3));
        // The baseline is read with the boots already equipped, and the later checks use exact
        // equality, so any leftover bonus after leaving the mist fails the test.
        double base = player.getAttributeValue(Attributes.MOVEMENT_SPEED);

        // Outside mist: no effect.
        EnchantingEffects.updateSkywalker(player);
        helper.assertTrue(
                player.getAttributeValue(Attributes.MOVEMENT_SPEED) == base,
                "No speed bonus outside mist");

        // In mist: a big walking speed boost at level III.
        helper.setBlock(pos, ModBlocks.MIST.get());
        EnchantingEffects.updateSkywalker(player);
        double inMist =
                player.getAttributeValue(Attributes.MOVEMENT_SPEED);
        // The bonus must more than double the speed; with a base of 0.1, for instance, the value
        // in mist must be above 0.2.
        helper.assertTrue(
                inMist > base * 2.0,
                "Skywalker III must drastically speed walking in mist: "
                        + base + " -> " + inMist);

        // The mist slowdown is cancelled too.
        BlockState state = ModBlocks.MIST.get().defaultBlockState();
        player.setDeltaMovement(new Vec3(1.0, 0.0, 0.0));
        // This player wears Skywalker boots but no Cloudsight helmet, so an unchanged x velocity
        // of 1.0 shows that Skywalker itself cancels the slowdown.
        inside(helper, state, helper.absolutePos(pos), player);
        helper.assertTrue(
                player.getDeltaMovement().x == 1.0,
                "Skywalker III must cancel the mist slowdown");

        // Leaving the mist drops the bonus.
        helper.setBlock(pos, Blocks.AIR);
        // The mist is replaced with air before this call, so the attribute read below reflects the
        // update made after leaving the mist.
        EnchantingEffects.updateSkywalker(player);
        helper.assertTrue(
                player.getAttributeValue(Attributes.MOVEMENT_SPEED) == base,
                "Bonus must end outside mist");
        helper.succeed();
    }

    @UpfallGameTest(template = "empty")
    public static void jumpstartRaisesJumpStrength(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The base value only appears in the failure message; the assertion sums the stack's own
        // modifiers and does not read the player's attribute.
        double base = player.getAttributeValue(Attributes.JUMP_STRENGTH);
        ItemStack boots = enchanted(helper, ModItems.LEVITITE_BOOTS.get(),
                EnchantingModule.JUMPSTART, 3);
        player.setItemSlot(EquipmentSlot.FEET, boots);
        // A one-element array lets the lambda add to the total, since locals captured by a lambda
        // must be effectively final.
        double[] bonus = {0.0};
        boots.forEachModifier(EquipmentSlot.FEET, (attribute, modifier) -> {
            // Modifiers are matched by the jump strength resource key. Every matching modifier is
            // added to the total and all other attributes are ignored, so the total must exceed
            // 0.15.
            if (attribute.is(Attributes.JUMP_STRENGTH.unwrapKey().orElseThrow())) {
                bonus[0] += modifier.amount();
            }
        });
        helper.assertTrue(
                bonus[0] > 0.15,
                "Jumpstart III must raise jump strength: "
                        + base + " + " + bonus[0]);
        helper.succeed();
    }
}
