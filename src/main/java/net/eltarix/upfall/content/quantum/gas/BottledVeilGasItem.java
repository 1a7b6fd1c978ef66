package net.eltarix.upfall.content.quantum.gas;

import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumItems;
import net.eltarix.upfall.content.quantum.QuantumSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

/**
 * A glass bottle of Veil Gas. A glass bottle used while looking into the gas takes one block of it
 * ({@link #onUseItem}); the bottle used on a block releases that block of gas again in front of the
 * clicked face, leaving the empty bottle.
 */
public class BottledVeilGasItem extends Item {

    /** How far along the look the bottle can scoop gas, in blocks. */
    private static final double REACH = 4.5;
    /** Step of the walk along the look; fine enough not to skip a block edge on. */
    private static final double STEP = 0.25;

    public BottledVeilGasItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return UseResults.plain(release(context), context.getLevel());
    }

    private static UseResults.Outcome release(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clicked = context.getClickedPos();
        // A replaceable block (grass, snow) takes the gas in place; anything else takes it on the
        // clicked face. Gas already there, a fluid or a solid block refuses it.
        BlockPos target = level.getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(context.getClickedFace());
        BlockState there = level.getBlockState(target);
        // The target must be air, or replaceable with no fluid in it. Seagrass is replaceable but
        // holds water, so it refuses the gas.
        if (there.is(QuantumBlocks.VEIL_GAS.get()) || !(there.isAir() || there.canBeReplaced())
                || !there.getFluidState().isEmpty()) {
            return UseResults.Outcome.PASS;
        }
        // Only the server places the gas; the client just reports the use.
        if (!(level instanceof ServerLevel server)) {
            // The client returns before anything is placed or spent; the stack only changes on the
            // server.
            return UseResults.Outcome.SIDED_SUCCESS;
        }
        server.setBlock(target, QuantumBlocks.VEIL_GAS.get().defaultBlockState(), Block.UPDATE_ALL);
        server.playSound(null, target, QuantumSounds.GAS_HISS.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        Player player = context.getPlayer();
        // Creative players keep the full bottle and get no empty one.
        if (player != null && !player.getAbilities().instabuild) {
            ItemStack stack = context.getItemInHand();
            // One bottle is spent first, and the empty stack then decides where the glass bottle
            // goes.
            stack.shrink(1);
            // The empty bottle takes the hand back when it was the last one.
            if (stack.isEmpty()) {
                player.setItemInHand(context.getHand(), new ItemStack(Items.GLASS_BOTTLE));
            } else {
                give(player, new ItemStack(Items.GLASS_BOTTLE));
            }
        }
        return UseResults.Outcome.SUCCESS;
    }

    /**
     * A glass bottle used while looking into Veil Gas fills with it: the first gas block along the
     * look, within reach and before anything solid, turns to air.
     */
    public static void onUseItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        // Any item other than a glass bottle is left to its normal use.
        if (!stack.is(Items.GLASS_BOTTLE)) {
            return;
        }
        Player player = event.getEntity();
        Level level = event.getLevel();
        BlockPos gas = gasInSight(level, player);
        if (gas == null) {
            return;
        }
        // Cancelled on both sides, so the bottle does not also try to scoop water.
        event.setCanceled(true);
        // The result follows the side, so the hand swings on the client while the server does the
        // work.
        event.setCancellationResult(UseResults.sided(level));
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        // The gas block is removed in creative too; only the item handling differs below.
        server.setBlock(gas, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        server.playSound(null, player.getX(), player.getY(), player.getZ(), QuantumSounds.BOTTLE_FILL.get(),
                SoundSource.NEUTRAL, 1.0F, 1.0F);
        ItemStack filled = new ItemStack(QuantumItems.BOTTLED_VEIL_GAS.get());
        if (player.getAbilities().instabuild) {
            // Creative players keep their bottle and get the gas once.
            if (!player.getInventory().contains(held -> held.is(filled.getItem()))) {
                give(player, filled);
            }
            return;
        }
        // In survival one glass bottle turns into one filled bottle, which goes into the hand when
        // it was the last.
        stack.shrink(1);
        if (stack.isEmpty()) {
            player.setItemInHand(event.getHand(), filled);
        } else {
            give(player, filled);
        }
    }

    /** The first Veil Gas block along the player's look, or null when something solid or nothing comes first. */
    @Nullable
    private static BlockPos gasInSight(Level level, Player player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);
        // The walk samples 19 points, at 0, 0.25, and so on up to 4.5 blocks. The block holding
        // the eye is checked first, at d = 0.
        for (double d = 0; d <= REACH; d += STEP) {
            BlockPos pos = BlockPos.containing(eye.add(look.scale(d)));
            BlockState state = level.getBlockState(pos);
            if (state.is(QuantumBlocks.VEIL_GAS.get())) {
                return pos;
            }
            // Gas behind a wall or in another block's space cannot be reached.
            if (!state.isAir()) {
                return null;
            }
        }
        return null;
    }

    /** Puts {@code stack} in the player's inventory, or drops it at the player when it is full. */
    private static void give(Player player, ItemStack stack) {
        // When the inventory cannot take the stack, it is dropped at the player.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.upfall.bottled_veil_gas.desc").withStyle(ChatFormatting.GRAY));
    }
}
