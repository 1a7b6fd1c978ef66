package net.eltarix.upfall.content.machines.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.machines.MachineBlockEntities;
import net.eltarix.upfall.content.machines.block.entity.VoidTetherBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Void Tether: a machine block that snatches items falling into the void below and around it
 * and hands them to the containers beside it (the scan and the catch live in
 * {@link VoidTetherBlockEntity}).
 */
public class VoidTetherBlock extends BaseEntityBlock {

    /**
     * The block takes no settings beyond its Properties, so simpleCodec covers it.
     */
    public static final MapCodec<VoidTetherBlock> CODEC = simpleCodec(VoidTetherBlock::new);

    /**
     * The block adds no state properties, so it has a single state.
     */
    public VoidTetherBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Drawn from its block model like any cube.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each tether gets its own block entity, which runs the scan and the catch for that spot.
        return new VoidTetherBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Catching happens on the server only.
        return level.isClientSide() ? null
                : createTickerHelper(type, MachineBlockEntities.VOID_TETHER.get(), VoidTetherBlockEntity::serverTick);
    }
}
