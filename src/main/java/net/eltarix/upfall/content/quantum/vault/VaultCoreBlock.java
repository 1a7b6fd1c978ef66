package net.eltarix.upfall.content.quantum.vault;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The hidden heart of a Shifting Vault, set in its floor by the structure. Its
 * {@link VaultCoreBlockEntity} moves the chest, frosts the glass, darkens the lamps and whispers.
 */
public class VaultCoreBlock extends BaseEntityBlock {

    /**
     * The codec carries only the block properties; the core adds no block state properties of its
     * own.
     */
    public static final MapCodec<VaultCoreBlock> CODEC = simpleCodec(VaultCoreBlock::new);

    public VaultCoreBlock(BlockBehaviour.Properties properties) {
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
        // Each core, placed or generated, gets its own block entity.
        return new VaultCoreBlockEntity(pos, state);
    }

    /** Only the server ticks the core: every vault mechanic runs there. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // On the client no ticker is returned, so the core entity never ticks there;
        // createTickerHelper also gives null if the type is not the core's entity type.
        return level.isClientSide() ? null
                : createTickerHelper(type, QuantumBlocks.VAULT_CORE_ENTITY.get(), VaultCoreBlockEntity::serverTick);
    }
}
