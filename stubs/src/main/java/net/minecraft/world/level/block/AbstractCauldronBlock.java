// Plain stand-in for the host's net.minecraft.world.level.block.AbstractCauldronBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Handles only item use; Minecraft's cauldron base also has a bowl outline, comparator output and
 * dripstone filling, absent here.
 */
public abstract class AbstractCauldronBlock extends Block {
    protected final CauldronInteraction.Dispatcher interactions;

    protected AbstractCauldronBlock(Properties properties, CauldronInteraction.Dispatcher interactions) {
        super(properties);
        this.interactions = interactions;
    }

    public abstract boolean isFull(BlockState state);

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        CauldronInteraction interaction = interactions.get(stack.getItem());
        return interaction == null ? InteractionResult.TRY_WITH_EMPTY_HAND : interaction.interact(state, level, pos, player, hand, stack);
    }
}
