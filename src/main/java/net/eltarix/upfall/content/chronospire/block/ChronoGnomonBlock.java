package net.eltarix.upfall.content.chronospire.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.chronospire.block.entity.ChronoGnomonBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * <p>The gnomon at the heart of the wheel puzzle. It shows the clock's current phase, kept in
 * step by its {@link ChronoGnomonBlockEntity}, which also judges the ring of phase wheels around
 * it. {@link #SOLVED} is set once the ring has been aligned and never cleared.</p>
 */
public class ChronoGnomonBlock extends BaseEntityBlock {

    public static final MapCodec<ChronoGnomonBlock> CODEC = simpleCodec(ChronoGnomonBlock::new);

    /** Set for good once the ring around the gnomon has been aligned. */
    public static final BooleanProperty SOLVED = BooleanProperty.create("solved");

    public ChronoGnomonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // PHASE is the property shared with PhaseTrackingBlock, so phase-following code can set it
        // here too. A new gnomon starts at DAWN and unsolved.
        registerDefaultState(stateDefinition.any()
                .setValue(PhaseTrackingBlock.PHASE, ChronoPhase.DAWN)
                .setValue(SOLVED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent constructor calls this, so both properties exist by the time the default
        // state above is set.
        builder.add(PhaseTrackingBlock.PHASE, SOLVED);
    }

    /**
     * Shows the target phase, or scrambles an unsolved ring when sneaking; the block entity
     * decides which.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The client only reports success; the gnomon acts on the server.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ChronoGnomonBlockEntity gnomon) {
            // With no gnomon block entity at this position, the click still reports success and
            // does nothing.
            gnomon.use(player);
        }
        // The same result on both sides keeps client and server agreeing that the click was used.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed gnomon gets its own block entity, holding the state it was placed with.
        return new ChronoGnomonBlockEntity(pos, state);
    }

    /** Only the server ticks the gnomon: it follows the clock and checks the ring. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper gives null unless the asked type is the gnomon's registered one. So a
        // block entity of another type here is never ticked.
        return level.isClientSide() ? null
                : createTickerHelper(type, ChronoRegistries.CHRONO_GNOMON.get(), ChronoGnomonBlockEntity::serverTick);
    }
}
