package net.eltarix.upfall.content.machines.block.entity;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.ItemSink;
import net.eltarix.upfall.compat.mc.UpfallBlockEntity;
import net.eltarix.upfall.content.machines.KairiteFuel;
import net.eltarix.upfall.content.machines.MachineBlockEntities;
import net.eltarix.upfall.content.machines.block.HasteningGearBlock;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * The Hastening Gear's fuel tank. Kairite adds time ({@value #UNIT_TICKS}
 * gameticks per unit); each active gametick drains one tick:
 *
 * <ul>
 *   <li>A furnace-type block in front gets cooked for an extra tick every
 *       {@value #FURNACE_PERIOD} gameticks while it is cooking.</li>
 *   <li>With no furnace there, nearby crops grow (bonemeal-eligible blocks get
 *       randomly ticked at about {@value #CROP_PERIOD}x vanilla speed).</li>
 * </ul>
 */
public class HasteningGearBlockEntity extends UpfallBlockEntity {

    public static final int FUEL_CAPACITY = 24000;

    /** Fuel ticks per kairite unit. */
    public static final int UNIT_TICKS = 267;

    /** Extra cooking speed from the kairite: one extra tick per this many. */
    public static final int FURNACE_PERIOD = 2;

    /** Crops are checked and hastened once per this many gameticks. */
    public static final int CROP_PERIOD = 20;

    private int fuel;
    private int age;
    private boolean cropsGrowing;

    private final ItemSink handler = new FuelSink();

    public HasteningGearBlockEntity(BlockPos pos, BlockState state) {
        super(MachineBlockEntities.HASTENING_GEAR.get(), pos, state);
    }

    public ItemSink handler() {
        return handler;
    }

    public int fuel() {
        return fuel;
    }

    public void setFuel(int fuel) {
        this.fuel = fuel;
        setChanged();
    }

    /**
     * Converts one kairite stack into fuel. The fill math is
     * {@link KairiteFuel#fit}, shared with the transport path.
     */
    public int accept(ItemStack stack) {
        // fit returns how many items of the stack can be taken without exceeding capacity; the
        // rest stays with the caller.
        int accept = KairiteFuel.fit(stack, fuel, FUEL_CAPACITY, UNIT_TICKS);
        if (accept > 0) {
            fuel += accept * KairiteFuel.units(stack) * UNIT_TICKS;
            setChanged();
            // Comparators read signal(), so they are told the fuel changed.
            if (level != null)
                level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
        return accept;
    }

    /** 1-15 analog signal while running, 0 when empty. */
    public int signal() {
        // Maps 1..24000 fuel onto 1..15 and keeps any nonzero fuel at 1 or more; for example 24000
        // gives 1 + 336000/24001 = 14 + 1 = 15, and 1000 gives 1 + 14000/24001 = 1.
        return fuel <= 0 ? 0 : 1 + (fuel * 14) / (FUEL_CAPACITY + 1);
    }

    /**
     * A block is eligible for the furnace path when it is an {@link
     * AbstractFurnaceBlockEntity} that is lit and actually has a smeltable
     * input -- so an idle furnace never drains fuel for nothing.
     */
    public static boolean isCooking(BlockState state, AbstractFurnaceBlockEntity furnace) {
        return state.hasProperty(AbstractFurnaceBlock.LIT)
            && state.getValue(AbstractFurnaceBlock.LIT)
            && !furnace.getItem(0).isEmpty();
    }

    /** Same idea for crops: paying to grow something already fully grown is waste. */
    public static boolean isGrowing(Level level, BlockPos pos, BlockState state) {
        Block block = state.getBlock();
        if (block instanceof NetherWartBlock)
            return state.getValue(NetherWartBlock.AGE) < 3;
        return (block instanceof CropBlock
                || block instanceof StemBlock
                || block instanceof SaplingBlock
                || block instanceof CocoaBlock
                || block instanceof SweetBerryBushBlock)
            && ((BonemealableBlock) block)
            .isValidBonemealTarget(level, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HasteningGearBlockEntity gear) {
        ServerLevel server = (ServerLevel) level;
        gear.age++;

        boolean active = false;
        if (gear.fuel > 0) {
            Direction facing = state.getValue(HasteningGearBlock.FACING);
            BlockPos target = pos.relative(facing);
            if (level.getBlockEntity(target) instanceof AbstractFurnaceBlockEntity furnace) {
                BlockState furnaceState = level.getBlockState(target);
                // Fuel drains on every gametick the furnace cooks, though the extra cook tick runs
                // only every FURNACE_PERIOD ticks.
                active = isCooking(furnaceState, furnace);
                // Normal rate is one tick per gametick; kairite adds one per
                // FURNACE_PERIOD on top.
                if (active && gear.age % FURNACE_PERIOD == 0)
                    AbstractFurnaceBlockEntity.serverTick(server, target, furnaceState, furnace);
            } else {
                // Not a furnace: tend the crops instead, rate-limited.
                if (gear.age % CROP_PERIOD == 0)
                    gear.cropsGrowing = boostCrops(server, pos, facing);
                // Between crop checks the last result is reused, so fuel keeps draining on the 19
                // ticks between scans while anything was still growing.
                active = gear.cropsGrowing;
            }
        }

        if (active) {
            gear.fuel--;
            if (gear.age % 20 == 0)
                level.playSound(null, pos, SoundEvents.CHAIN_STEP, SoundSource.BLOCKS, 0.5f, 1.3f);
            // The signal steps roughly once per kairite unit, so neighbours are told only at unit
            // boundaries instead of every tick.
            if (gear.fuel % UNIT_TICKS == 0)
                level.updateNeighbourForOutputSignal(pos, state.getBlock());
            // Marked dirty when emptying so the zero is saved; other drains rely on later saves.
            if (gear.fuel == 0)
                gear.setChanged();
        } else
            gear.cropsGrowing = false;

        // The ACTIVE property is written only on change, avoiding a block update every tick.
        if (state.getValue(HasteningGearBlock.ACTIVE) != active)
            level.setBlock(pos, state.setValue(HasteningGearBlock.ACTIVE, active), Block.UPDATE_ALL);
    }

    /**
     * Randomly ticks every growing block in the 3x3x3 area centred two blocks
     * in front, about {@value #CROP_PERIOD}x as often as vanilla random ticks.
     */
    private static boolean boostCrops(ServerLevel level, BlockPos pos, Direction facing) {
        // ~20x the vanilla per-block growth chance, scaled by the game rule so
        // a server that turns random ticks down gets the same slowdown here.
        int speed = level.getGameRules().get(GameRules.RANDOM_TICK_SPEED);
        // Vanilla ticks each block with a chance of speed/4096 per gametick; scanning every
        // CROP_PERIOD ticks with 20 times that keeps the same average per gametick. At speed 3
        // this is 60/4096, about 1.5%; the min caps it at 1 for very high rates.
        float chance = Math.min(1F, (CROP_PERIOD * speed) / 4096F);
        return boostCrops(level, pos, facing, chance);
    }

    /**
     * The area version with an explicit chance per growing block. Returns
     * whether any block in the area is still growing.
     */
    public static boolean boostCrops(ServerLevel level, BlockPos pos, Direction facing, float chance) {
        boolean any = false;
        // The 3x3x3 cube is centred two blocks in front, so the gear's own front face is one layer
        // outside the cube.
        for (BlockPos target : BlockPos.betweenClosed(
            pos.relative(facing, 2).offset(-1, -1, -1),
            pos.relative(facing, 2).offset(1, 1, 1))) {
            BlockState crop = level.getBlockState(target);
            if (!isGrowing(level, target, crop))
                continue;
            any = true;
            if (level.getRandom().nextFloat() < chance) {
                // immutable() because betweenClosed reuses one mutable position across iterations.
                crop.randomTick(level, target.immutable(), level.getRandom());
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    target.getX() + 0.5, target.getY() + 0.3, target.getZ() + 0.5,
                    2, 0.25, 0.2, 0.25, 0);
            }
        }
        return any;
    }

    /** Drops kairite dust for unspent fuel on destruction. */
    public void dropContents() {
        if (level == null)
            return;
        // Refunds whole dust only, at nine units each, rounding down; for example 5000 fuel over
        // 2403 per dust gives 2.
        int dust = fuel / (UNIT_TICKS * KairiteFuel.DUST_UNITS);
        if (dust > 0)
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5, new ItemStack(RustworksItems.KAIRITE_DUST.get(), dust));
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        dropContents();
    }

    @Override
    protected void saveData(DataOut out) {
        out.putInt("Fuel", fuel);
    }

    @Override
    protected void loadData(DataIn in) {
        fuel = in.getIntOr("Fuel", 0);
    }

    /**
     * Kairite in from item transport. Overfill is refused via
     * {@link KairiteFuel#fit}, counting stacks already pending.
     */
    private final class FuelSink implements ItemSink {
        @Override
        public boolean valid(net.minecraft.world.item.ItemStack stack) {
            return KairiteFuel.units(stack) > 0;
        }

        @Override
        public int acceptable(net.minecraft.world.item.ItemStack stack,
            java.util.List<net.minecraft.world.item.ItemStack> pending) {
            // Counts fuel still in transit so several pending stacks cannot together overfill the
            // tank.
            int projected = fuel;
            for (net.minecraft.world.item.ItemStack held : pending)
                projected += held.getCount() * KairiteFuel.units(held) * UNIT_TICKS;
            return KairiteFuel.fit(stack, projected, FUEL_CAPACITY, UNIT_TICKS);
        }

        @Override
        public void accept(net.minecraft.world.item.ItemStack stack) {
            HasteningGearBlockEntity.this.accept(stack);
        }
    }
}
