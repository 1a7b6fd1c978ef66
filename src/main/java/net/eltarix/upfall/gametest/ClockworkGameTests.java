/*
 * Each test builds machines in an empty template, fetches the real block entity through
 * GameTestCompat and sets fuel or items on it directly. It then asserts either at once or inside a
 * runAfterDelay callback that ends with succeed(), so the machine's own ticking is what gets
 * measured. Some tests skip waiting and call the machines' static rules (catchItem, isLost,
 * boostCrops) with absolute coordinates. Placement uses positions relative to the test structure,
 * and world-level helpers get the result of absolutePos. Fuel and repair figures in the assertions
 * are exact, so changing a machine's rates means updating these numbers.
 */
package net.eltarix.upfall.gametest;

import net.eltarix.upfall.compat.mc.McItemHandlers;
import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.content.machines.MachinesBlocks;
import net.eltarix.upfall.content.machines.block.HasteningGearBlock;
import net.eltarix.upfall.content.machines.block.RewinderBlock;
import net.eltarix.upfall.content.machines.block.VoidTetherBlock;
import net.eltarix.upfall.content.machines.block.entity.HasteningGearBlockEntity;
import net.eltarix.upfall.content.machines.block.entity.RewinderBlockEntity;
import net.eltarix.upfall.content.machines.block.entity.VoidTetherBlockEntity;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.eltarix.upfall.gametest.framework.GameTestCompat;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/**
 * Game tests for the Clockwork machines: the Void Tether's capture rule, the
 * Rewinder's slow repair and fuel use, and the Hastening Gear's targeting and
 * fuel model, run against the real block entities.
 */
public final class ClockworkGameTests {
    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private ClockworkGameTests() {}

    /**
     * Spawns a stack at an absolute position, moving downward.
     */
    private static ItemEntity drop(GameTestHelper helper, Vec3 abs, ItemStack stack) {
        // The position is absolute, not relative to the test origin. The velocity of -1 on y
        // starts the item falling straight down from its first tick.
        ItemEntity item = new ItemEntity(helper.getLevel(), abs.x, abs.y, abs.z, stack, 0, -1, 0);
        // Until it is added to the level, the entity is a detached object that neither ticks nor
        // falls.
        helper.getLevel().addFreshEntity(item);
        return item;
    }

    /**
     * The timeout leaves ample margin past the 40-tick check below.
     */
    @UpfallGameTest(template = "empty", timeoutTicks = 200)
    public static void voidTetherCatchesLostItems(GameTestHelper helper) {
        helper.setBlock(new BlockPos(2, 2, 2), MachinesBlocks.VOID_TETHER.get().defaultBlockState());
        helper.setBlock(new BlockPos(3, 2, 2), Blocks.CHEST.defaultBlockState());
        BlockPos tether = helper.absolutePos(new BlockPos(2, 2, 2));
        // A few blocks beside the tether, near the bottom of the world: an
        // item falling into the void.
        Vec3 spawn = new Vec3(tether.getX() + 4.5, McLevel.minY(helper.getLevel()) + 2.0, tether.getZ() + 0.5);
        // The item sits four and a half blocks east of the tether's corner, not above it, so the
        // tether must reach sideways to catch it.
        ItemEntity item = drop(helper, spawn, new ItemStack(Items.DIAMOND, 5));
        // By tick 40 the item must have been removed and all five diamonds moved into the chest
        // east of the tether.
        helper.runAfterDelay(40L, () -> {
            helper.assertTrue(item.isRemoved(), "The lost item entity should be gone");
            ChestBlockEntity chest = GameTestCompat.blockEntity(helper, new BlockPos(3, 2, 2), ChestBlockEntity.class);
            int total = 0;
            // Diamonds are summed over every slot, so the check holds whichever slot or slots
            // received them.
            for (int i = 0; i < chest.getContainerSize(); i++) {
                if (chest.getItem(i).is(Items.DIAMOND)) {
                    total += chest.getItem(i).getCount();
                }
            }
            helper.assertTrue(total == 5, "Chest should hold the 5 diamonds, got " + total);
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 100)
    public static void voidTetherKeepsRemainderOnTop(GameTestHelper helper) {
        helper.setBlock(new BlockPos(2, 2, 2), MachinesBlocks.VOID_TETHER.get().defaultBlockState());
        BlockPos tether = helper.absolutePos(new BlockPos(2, 2, 2));
        // The item starts three blocks below the tether's centre, and catchItem is then called
        // directly instead of waiting for a tick.
        ItemEntity item = drop(helper,
                new Vec3(tether.getX() + 0.5, tether.getY() - 3, tether.getZ() + 0.5),
                new ItemStack(Items.EMERALD, 3));
        // No container adjacent: the whole stack ends up on top of the tether.
        VoidTetherBlockEntity.catchItem(helper.getLevel(), tether, item);
        // With nowhere to put the stack, the entity survives with its full count of 3.
        helper.assertTrue(!item.isRemoved() && item.getItem().getCount() == 3,
                "Without a container the stack stays");
        // The window from 1 to 1.5 above the tether's base means the item was moved onto the
        // tether's top face.
        helper.assertTrue(item.getY() > tether.getY() + 1 && item.getY() < tether.getY() + 1.5,
                "The stack should sit on top of the tether, y=" + item.getY());
        helper.succeed();
    }

    /**
     * No timeout is needed because every assertion runs synchronously.
     */
    @UpfallGameTest(template = "empty")
    public static void voidTetherIgnoresSupportedItems(GameTestHelper helper) {
        // Solid ground below: a normal, settled drop is not "lost".
        helper.setBlock(new BlockPos(4, 1, 4), Blocks.STONE.defaultBlockState());
        BlockPos stone = helper.absolutePos(new BlockPos(4, 1, 4));
        // This entity is never added to the level, so isLost can only be judging its position. The
        // item is three blocks above the stone placed at relative height 1.
        ItemEntity above = new ItemEntity(helper.getLevel(), stone.getX() + 0.5,
                stone.getY() + 3, stone.getZ() + 0.5, new ItemStack(Items.DIAMOND), 0, -1, 0);
        helper.assertFalse(VoidTetherBlockEntity.isLost(helper.getLevel(), above),
                "An item above solid ground is not lost");
        // The item sits in the same column as the stone but below it, at minY + 1. Since it counts
        // as lost, solid blocks above an item do not count as support.
        ItemEntity deep = new ItemEntity(helper.getLevel(), stone.getX() + 0.5,
                McLevel.minY(helper.getLevel()) + 1, stone.getZ() + 0.5, new ItemStack(Items.DIAMOND));
        helper.assertTrue(VoidTetherBlockEntity.isLost(helper.getLevel(), deep),
                "An item at the bottom of the world is lost");
        helper.succeed();
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 300)
    public static void rewinderRepairsSlowlyAndConsumesKairite(GameTestHelper helper) {
        BlockPos pos = new BlockPos(2, 2, 2);
        helper.setBlock(pos, MachinesBlocks.REWINDER.get().defaultBlockState());
        RewinderBlockEntity rewinder = GameTestCompat.blockEntity(helper, pos, RewinderBlockEntity.class);
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        // A damage value of 10 means ten points left to repair.
        pickaxe.setDamageValue(10);
        // canHold must accept the damageable pickaxe and reject plain stone.
        helper.assertTrue(rewinder.canHold(pickaxe) && !rewinder.canHold(new ItemStack(Items.STONE)),
                "Only damageable items can be placed");
        rewinder.place(pickaxe);
        // 100 fuel is far more than the few points repaired in this test, so fuel never limits the
        // repair here.
        rewinder.setFuel(100);
        // Three repair points after 130 ticks at one point per 40 ticks.
        helper.runAfterDelay(130L, () -> {
            // 130 ticks covers three 40-tick intervals (at 40, 80 and 120), giving 10 - 3 = 7
            // damage and 100 - 3 = 97 fuel. The check falls 10 ticks after the third step and 30
            // before the fourth, which tolerates small scheduling offsets.
            int damage = rewinder.stack().getDamageValue();
            helper.assertTrue(damage == 7, "One point per 40 ticks, expected damage 7 got " + damage);
            helper.assertTrue(rewinder.fuel() == 97, "Each point costs one fuel, got " + rewinder.fuel());
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 200)
    public static void rewinderStopsWithoutFuel(GameTestHelper helper) {
        BlockPos pos = new BlockPos(2, 2, 2);
        helper.setBlock(pos, MachinesBlocks.REWINDER.get().defaultBlockState());
        RewinderBlockEntity rewinder = GameTestCompat.blockEntity(helper, pos, RewinderBlockEntity.class);
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        pickaxe.setDamageValue(10);
        // No setFuel call is made here, unlike the repair test. The assertion therefore relies on
        // a new rewinder starting with no usable fuel.
        rewinder.place(pickaxe);
        // 90 ticks would cover two 40-tick steps (damage 8) if repair ran, so an unchanged 10
        // shows nothing happened.
        helper.runAfterDelay(90L, () -> {
            helper.assertTrue(rewinder.stack().getDamageValue() == 10,
                    "No fuel, no repair");
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty")
    public static void rewinderFuelAndComparator(GameTestHelper helper) {
        BlockPos pos = new BlockPos(2, 2, 2);
        helper.setBlock(pos, MachinesBlocks.REWINDER.get().defaultBlockState());
        RewinderBlockEntity rewinder = GameTestCompat.blockEntity(helper, pos, RewinderBlockEntity.class);
        helper.assertTrue(rewinder.signal() == 0, "Empty rewinder gives no signal");
        // accept returns how many items it consumed. Starting from an empty buffer, 3 dust giving
        // 297 means 99 fuel per dust.
        helper.assertTrue(rewinder.accept(new ItemStack(RustworksItems.KAIRITE_DUST.get(), 3)) == 3
                && rewinder.fuel() == 297, "Three dust give 297 points, got " + rewinder.fuel());
        // The buffer is emptied so the gear check starts from zero.
        rewinder.setFuel(0);
        // Offered two gears, the rewinder takes only one, so one gear's worth of fuel fills the
        // buffer but two do not fit.
        helper.assertTrue(rewinder.accept(new ItemStack(RustworksItems.KAIRITE_GEAR.get(), 2)) == 1,
                "Only one gear fits in the buffer");
        // Anything other than kairite is refused with zero consumed.
        helper.assertTrue(rewinder.accept(new ItemStack(Items.COAL)) == 0, "Only kairite is accepted");
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        // Half of the pickaxe's maximum damage leaves it half worn, which should give a signal
        // strictly between the empty and full readings.
        pickaxe.setDamageValue(pickaxe.getMaxDamage() / 2);
        rewinder.place(pickaxe);
        helper.assertTrue(rewinder.signal() > 0 && rewinder.signal() < 15,
                "Half repaired gives a partial signal: " + rewinder.signal());
        // The held stack is modified in place, and the signal is expected to read the new damage
        // without re-placing the item.
        rewinder.stack().setDamageValue(0);
        helper.assertTrue(rewinder.signal() == 15, "A repaired item gives 15");
        helper.succeed();
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 260)
    public static void hasteningGearSpeedsFurnace(GameTestHelper helper) {
        BlockPos hastened = new BlockPos(1, 2, 1);
        BlockPos control = new BlockPos(1, 2, 5);
        // Both furnaces get the same one raw iron and one coal, so the gear is the only difference
        // between them.
        for (BlockPos pos : new BlockPos[]{hastened, control}) {
            helper.setBlock(pos, Blocks.FURNACE.defaultBlockState());
            AbstractFurnaceBlockEntity furnace = GameTestCompat.blockEntity(helper, pos, AbstractFurnaceBlockEntity.class);
            // Slot 0 is the furnace input, slot 1 the fuel and slot 2 the result.
            furnace.setItem(0, new ItemStack(Items.RAW_IRON));
            furnace.setItem(1, new ItemStack(Items.COAL));
        }
        // The gear sits east of the hastened furnace and faces it; the control
        // furnace is out of its reach.
        helper.setBlock(new BlockPos(2, 2, 1), MachinesBlocks.HASTENING_GEAR.get()
                .defaultBlockState().setValue(HasteningGearBlock.FACING, Direction.WEST));
        HasteningGearBlockEntity gear = GameTestCompat.blockEntity(helper, new BlockPos(2, 2, 1), HasteningGearBlockEntity.class);
        // 5000 fuel is enough that running out cannot slow the hastened furnace.
        gear.setFuel(5000);
        // Vanilla smelting takes 200 ticks per item: only the accelerated
        // furnace is done after 170 of them.
        helper.runAfterDelay(170L, () -> {
            AbstractFurnaceBlockEntity fast = GameTestCompat.blockEntity(helper, hastened, AbstractFurnaceBlockEntity.class);
            AbstractFurnaceBlockEntity slow = GameTestCompat.blockEntity(helper, control, AbstractFurnaceBlockEntity.class);
            // Only the result slot is checked: an iron ingot there means the single smelt finished
            // within 170 ticks.
            helper.assertTrue(fast.getItem(2).is(Items.IRON_INGOT),
                    "The hastened furnace should be done after 170 ticks");
            helper.assertTrue(slow.getItem(2).isEmpty(),
                    "The control furnace should not be done after 170 ticks");
            // Over 170 ticks the gear must have burned some fuel, but less than 500.
            helper.assertTrue(gear.fuel() < 5000 && gear.fuel() > 4500,
                    "The gear should burn fuel only while accelerating, got " + gear.fuel());
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 200)
    public static void hasteningGearIdlesWithoutTarget(GameTestHelper helper) {
        // A facing with nothing to speed up: no fuel burned, not active.
        BlockPos pos = new BlockPos(2, 2, 2);
        // The default facing points at empty air, since no other block is placed near it.
        helper.setBlock(pos, MachinesBlocks.HASTENING_GEAR.get().defaultBlockState());
        HasteningGearBlockEntity gear = GameTestCompat.blockEntity(helper, pos, HasteningGearBlockEntity.class);
        gear.setFuel(1000);
        helper.runAfterDelay(60L, () -> {
            // Both checks run after 60 ticks: the fuel must be exactly unchanged and the ACTIVE
            // state false.
            helper.assertTrue(gear.fuel() == 1000, "An idle gear must not consume fuel, got " + gear.fuel());
            helper.assertFalse(helper.getBlockState(pos).getValue(HasteningGearBlock.ACTIVE),
                    "An idle gear is not active");
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 200)
    public static void hasteningGearGrowsCrops(GameTestHelper helper) {
        // A 3x3 field of wheat on moist farmland, with the gear facing down
        // from above.
        for (int x = 2; x <= 4; x++) {
            for (int z = 2; z <= 4; z++) {
                // A moisture of 7 is the farmland maximum, so the soil stays hydrated throughout
                // the test.
                helper.setBlock(new BlockPos(x, 2, z),
                        Blocks.FARMLAND.defaultBlockState().setValue(BlockStateProperties.MOISTURE, 7));
                helper.setBlock(new BlockPos(x, 3, z), Blocks.WHEAT.defaultBlockState());
            }
        }
        // Wheat needs light to grow: two light blocks light up the field.
        helper.setBlock(new BlockPos(1, 3, 1), Blocks.LIGHT.defaultBlockState());
        helper.setBlock(new BlockPos(5, 3, 5), Blocks.LIGHT.defaultBlockState());
        // The gear sits at height 5, above the centre wheat at height 3, leaving one air block
        // between them. It must therefore reach two blocks downward.
        BlockPos gearPos = new BlockPos(3, 5, 3);
        helper.setBlock(gearPos, MachinesBlocks.HASTENING_GEAR.get()
                .defaultBlockState().setValue(HasteningGearBlock.FACING, Direction.DOWN));
        HasteningGearBlockEntity gear = GameTestCompat.blockEntity(helper, gearPos, HasteningGearBlockEntity.class);
        gear.setFuel(1000);
        // After 25 ticks of normal ticking, the gear must already show as active and have spent
        // fuel.
        helper.runAfterDelay(25L, () -> {
            helper.assertTrue(helper.getBlockState(gearPos).getValue(HasteningGearBlock.ACTIVE),
                    "The gear should be active above growing crops");
            helper.assertTrue(gear.fuel() < 1000, "Active gear consumes fuel");
            // Force the speedup deterministically (on top of whatever random
            // ticks already happened): heavily boosted random ticks must grow
            // some of the wheat.
            var abs = helper.absolutePos(gearPos);
            for (int i = 0; i < 60; i++) {
                // Sixty direct calls on the absolute gear position, each with a factor of 1.0,
                // make growth very likely despite random ticks.
                HasteningGearBlockEntity.boostCrops(helper.getLevel(), abs, Direction.DOWN, 1.0f);
            }
            int grown = 0;
            for (int x = 2; x <= 4; x++) {
                for (int z = 2; z <= 4; z++) {
                    // Wheat is placed at age 0, so any age above 0 counts as at least one growth
                    // stage.
                    if (helper.getBlockState(new BlockPos(x, 3, z)).getValue(CropBlock.AGE) > 0) {
                        grown++;
                    }
                }
            }
            // Only one grown crop is required, because which plants the random ticks advance
            // varies between runs.
            helper.assertTrue(grown > 0, "Boosted random ticks should have grown some wheat");
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty")
    public static void hasteningGearAcceptsOnlyKairiteFromHoppers(GameTestHelper helper) {
        BlockPos pos = new BlockPos(2, 2, 2);
        helper.setBlock(pos, MachinesBlocks.HASTENING_GEAR.get().defaultBlockState());
        HasteningGearBlockEntity gear = GameTestCompat.blockEntity(helper, pos, HasteningGearBlockEntity.class);
        // McItemHandlers works on world positions, so the absolute position is used here.
        var abs = helper.absolutePos(pos);
        // The hopper-facing path: inserting kairite from above refuels the
        // buffer, anything else is refused.
        helper.assertTrue(McItemHandlers.hasHandler(helper.getLevel(), abs, Direction.UP),
                "The gear exposes an item handler");
        // insert returns what it could not take; getting all 4 coal back means none was accepted.
        helper.assertTrue(McItemHandlers.insert(helper.getLevel(), abs, Direction.UP,
                new ItemStack(Items.COAL, 4), false, false).getCount() == 4, "Coal is refused");
        ItemStack left = McItemHandlers.insert(helper.getLevel(), abs, Direction.UP,
                new ItemStack(RustworksItems.KAIRITE_DUST.get(), 3), false, false);
        // Starting from an empty buffer, 3 dust giving 7209 fuel is 2403 per dust, with nothing
        // left over.
        helper.assertTrue(left.isEmpty() && gear.fuel() == 7209,
                "Three dust accepted, fuel " + gear.fuel());
        helper.succeed();
    }
}
