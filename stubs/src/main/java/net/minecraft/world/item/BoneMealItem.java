// Plain stand-in for the host's net.minecraft.world.item.BoneMealItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Bone meal: used on a block that can be grown, it is spent and, when the block's chance allows, grows it. */
public class BoneMealItem extends Item {
    public BoneMealItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPos pos = context.getClickedPos();
        BlockState state = context.getLevel().getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock block) || !block.isValidBonemealTarget(context.getLevel(), pos, state)) {
            // Minecraft would still try to grow water plants here; this stub just passes.
            return InteractionResult.PASS;
        }
        if (context.getLevel() instanceof ServerLevel level) {
            if (block.isBonemealSuccess(level, level.getRandom(), pos, state)) block.performBonemeal(level, level.getRandom(), pos, state);
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
