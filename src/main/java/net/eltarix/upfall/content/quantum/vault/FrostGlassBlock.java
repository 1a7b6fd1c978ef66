/*
 * A transparent glass block with a boolean FROSTED state acts as an ObservationBlocker only while
 * frosted. The static frost method is the entry point: it sets the state, plays a sound and
 * schedules a block tick, and that tick clears the frost again. The block itself never frosts;
 * callers must pass the current state at pos, because frost reads FROSTED from that state.
 */
package net.eltarix.upfall.content.quantum.vault;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.quantum.QuantumSounds;
import net.eltarix.upfall.content.quantum.observe.ObservationBlocker;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Glass that can be frosted for a while; while frosted it blocks observation, and it clears itself on its scheduled tick. */
public class FrostGlassBlock extends TransparentBlock implements ObservationBlocker {

    public static final MapCodec<FrostGlassBlock> CODEC = simpleCodec(FrostGlassBlock::new);
    public static final BooleanProperty FROSTED = BooleanProperty.create("frosted");

    public FrostGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FROSTED, false));
    }

    @Override
    protected MapCodec<? extends TransparentBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FROSTED);
    }

    @Override
    public boolean blocksObservation(BlockState state) {
        return state.getValue(FROSTED);
    }

    /** Frosts this pane if it is not already, and schedules it to clear after {@code ticks}. */
    public static void frost(ServerLevel level, BlockPos pos, BlockState state, int ticks) {
        if (!state.getValue(FROSTED)) {
            // UPDATE_CLIENTS sends the change to clients without notifying neighbouring blocks, so
            // frosting triggers no neighbour reactions.
            level.setBlock(pos, state.setValue(FROSTED, true), Block.UPDATE_CLIENTS);
            // The pitch varies randomly between 0.9 and 1.1.
            level.playSound(null, pos, QuantumSounds.FROST.get(), SoundSource.BLOCKS,
                    0.6F, 0.9F + level.getRandom().nextFloat() * 0.2F);
        }
        // The clear tick is scheduled even when the pane was already frosted, so calling frost
        // again requests another clear tick instead of returning early.
        level.scheduleTick(pos, state.getBlock(), ticks);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A tick on a pane that is already clear changes nothing.
        if (state.getValue(FROSTED)) {
            level.setBlock(pos, state.setValue(FROSTED, false), Block.UPDATE_CLIENTS);
        }
    }
}
