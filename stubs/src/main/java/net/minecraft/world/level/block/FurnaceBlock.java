// Plain stand-in for the host's net.minecraft.world.level.block.FurnaceBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlock extends AbstractFurnaceBlock {

    public FurnaceBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new net.minecraft.world.level.block.entity.FurnaceBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> getTicker(net.minecraft.world.level.Level level,
            BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide() || type != BlockEntityType.FURNACE) return null;
        return (lvl, pos, st, be) -> net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity.serverTick(
                (net.minecraft.server.level.ServerLevel) lvl, pos, st, (net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity) be);
    }
}
