package net.eltarix.upfall.content.chronospire.block;

import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.content.chronospire.block.entity.ChronoGnomonBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * <p>A wheel showing a phase that players turn by hand. It does not follow the clock.</p>
 */
public class PhaseWheelBlock extends Block {

    public PhaseWheelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The wheel reuses the tracking PHASE property but is not a PhaseTrackingBlock, so no
        // clock ticks ever change it.
        registerDefaultState(stateDefinition.any().setValue(PhaseTrackingBlock.PHASE, ChronoPhase.DAWN));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PhaseTrackingBlock.PHASE);
    }

    /**
     * A press is handed to the nearby gnomon if there is one; otherwise the wheel turns
     * itself to the next phase with a click.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The client only reports success. Turning and gnomon presses happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        ChronoGnomonBlockEntity gnomon = ChronoGnomonBlockEntity.find(level, pos);
        if (gnomon != null) {
            // With a gnomon nearby the wheel does not turn here. The gnomon gets the wheel's
            // position to act on it.
            gnomon.press(pos, player);
        } else {
            // Each press moves the wheel one phase forward with next().
            ChronoPhase next = state.getValue(PhaseTrackingBlock.PHASE).next();
            // UPDATE_ALL notifies neighbours as well as clients of the new phase.
            level.setBlock(pos, state.setValue(PhaseTrackingBlock.PHASE, next), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.8f, 0.7f);
        }
        return InteractionResult.CONSUME;
    }
}
