package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A wooden cache found in the sky's ruins: a 27-slot loot container whose lid shows open while
 * someone has it open. Its contents are rolled from the loot table the structures set on its
 * {@link SkyCacheBlockEntity} the first time it is opened.
 */
public class SkyCacheBlock extends BaseEntityBlock {

    /**
     * The lid lives in the block state and the contents in the block entity, so the properties
     * suffice.
     */
    public static final MapCodec<SkyCacheBlock> CODEC = simpleCodec(SkyCacheBlock::new);

    /** True while at least one player has the cache open; selects the open-lid model. */
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public SkyCacheBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts closed. Only the block entity's opener count switches the lid.
        registerDefaultState(stateDefinition.any().setValue(OPEN, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only the server opens the menu; the client answers success so the hand swings.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof SkyCacheBlockEntity cache) {
            // The block entity is the menu provider. When the block has none, nothing opens and
            // the use still counts as handled.
            player.openMenu(cache);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Scheduled by the block entity while it is open, to notice players who walked away.
        if (level.getBlockEntity(pos) instanceof SkyCacheBlockEntity cache) {
            cache.recheckOpen();
        }
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Drawn from its block model like any cube; the block entity adds nothing to draw.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every placed cache gets a fresh, empty container with no loot table set.
        return new SkyCacheBlockEntity(pos, state);
    }
}
