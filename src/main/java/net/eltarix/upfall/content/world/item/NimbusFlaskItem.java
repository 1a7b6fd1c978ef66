package net.eltarix.upfall.content.world.item;

import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.world.WorldBlocks;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A bottled cloud. Used, it condenses a small disc of fading cloud under the user's feet, a
 * platform that evaporates again after a few seconds.
 */
public class NimbusFlaskItem extends Item {

    /** The disc takes every offset with dx² + dz² at most this: a 5x5 square without its corners. */
    private static final int RADIUS_SQ = 5;
    /** Half width of the square scanned for the disc. */
    private static final int REACH = 2;

    public NimbusFlaskItem(Properties properties) {
        super(properties);
    }

    /**
     * Fills the disc around {@code center}, on its level, with fading cloud wherever the space is
     * free (air or a replaceable block), and returns how many blocks were placed.
     */
    public static int condense(ServerLevel level, BlockPos center) {
        BlockState cloud = WorldBlocks.FADING_CLOUD.get().defaultBlockState();
        int placed = 0;
        for (int dx = -REACH; dx <= REACH; dx++) {
            for (int dz = -REACH; dz <= REACH; dz++) {
                // dx and dz run -2..2. Only the four corners (4 + 4 = 8) exceed 5, which leaves a
                // disc of 21 cells.
                if (dx * dx + dz * dz > RADIUS_SQ) {
                    continue;
                }
                BlockPos pos = center.offset(dx, 0, dz);
                BlockState there = level.getBlockState(pos);
                // Occupied cells are left alone. Only air or a replaceable block turns into cloud.
                if (!there.isAir() && !there.canBeReplaced()) {
                    continue;
                }
                // Placing it makes each cloud schedule its own evaporation.
                if (level.setBlock(pos, cloud, Block.UPDATE_ALL)) {
                    placed++;
                }
            }
        }
        // The puff plays only when something condensed, so a failed use stays silent.
        if (placed > 0) {
            level.sendParticles(ParticleTypes.CLOUD, center.getX() + 0.5, center.getY() + 0.6, center.getZ() + 0.5,
                    16, 1.2, 0.1, 1.2, 0.02);
        }
        return placed;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return UseResults.hold(release(level, player, hand), level);
    }

    private UseResults.Held release(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server places blocks; the client just plays the hand animation.
        if (!(level instanceof ServerLevel serverLevel)) {
            // The client cannot tell whether any cell is free, so it answers before the server's
            // check.
            return UseResults.Held.sidedSuccess(stack);
        }
        // The disc is centred on the block under the user's feet.
        if (condense(serverLevel, player.blockPosition().below()) == 0) {
            // Standing on solid ground, the centre cell is that ground and is skipped, so only the
            // free cells around it fill. When none fills, the flask is kept.
            return UseResults.Held.fail(stack);
        }
        // consume leaves the stack untouched for a player with infinite materials.
        stack.consume(1, player);
        return UseResults.Held.success(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.upfall.nimbus_flask.desc").withStyle(ChatFormatting.GRAY));
    }
}
