// Plain stand-in for the host's net.minecraft.world.level.block.entity.HopperBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class HopperBlockEntity extends PlainContainerBlockEntity {
    public HopperBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.HOPPER, pos, state, 5, "hopper");
    }

    private int cooldownTime = -1;

    /**
     * The push half of the host's hopper: when enabled and cooled down, moves one item of its first
     * non-empty slot into the item handler it faces, then waits 8 ticks. Pulling from above is left out.
     */
    public static void pushItemsTick(net.minecraft.world.level.Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        if (--hopper.cooldownTime > 0 || !state.getValue(net.minecraft.world.level.block.HopperBlock.ENABLED)) return;
        hopper.cooldownTime = 0;
        net.minecraft.core.Direction facing = state.getValue(net.minecraft.world.level.block.HopperBlock.FACING);
        var target = level.getCapability(net.neoforged.neoforge.capabilities.Capabilities.Item.BLOCK, pos.relative(facing), facing.getOpposite());
        if (target == null) return;
        for (int slot = 0; slot < hopper.getContainerSize(); slot++) {
            ItemStack stack = hopper.getItem(slot);
            if (stack.isEmpty()) continue;
            int moved;
            try (var transaction = net.neoforged.neoforge.transfer.transaction.Transaction.openRoot()) {
                moved = target.insert(net.neoforged.neoforge.transfer.item.ItemResource.of(stack), 1, transaction);
                if (moved > 0) transaction.commit();
            }
            if (moved > 0) {
                stack.shrink(1);
                hopper.setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
                hopper.setChanged();
                hopper.cooldownTime = 8;
                return;
            }
        }
    }
}
