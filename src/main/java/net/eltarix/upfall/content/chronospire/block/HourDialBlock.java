package net.eltarix.upfall.content.chronospire.block;

import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.TooltipSource;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.chronospire.ChronoClock;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * <p>The Hour Dial: a phase-reading block. Using it plays a chime and shows the player an
 * overlay line with the active phase in its own colour, the time to the next phase, and the
 * phase after it.</p>
 */
public class HourDialBlock extends PhaseTrackingBlock implements TooltipSource {

    public HourDialBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(PHASE, ChronoPhase.DAWN));
    }

    @Override
    public BlockState stateAt(BlockState current, long time) {
        // Only the phase is derived, so the inherited ticksUntilChange, on plain phase boundaries,
        // is enough.
        return current.setValue(PHASE, ChronoClock.phaseAt(time));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PHASE);
    }

    /**
     * The dial's reading: current phase, time until the next phase, and the next phase.
     */
    public static Component describe(Level level) {
        // One time value feeds every part of the reading, so the phase and the countdown cannot
        // disagree across a tick.
        long time = ChronoClock.time(level);
        ChronoPhase now = ChronoClock.phaseAt(time);
        // The next phase is coloured the same way as the current one, so both names show in their
        // own colours.
        return Component.translatable("message.upfall.hour_dial",
                now.displayName().withColor(now.color()),
                Component.literal(ChronoClock.formatTicks(ChronoClock.ticksUntilNextPhase(time)))
                        .withStyle(ChatFormatting.WHITE),
                now.next().displayName().withColor(now.next().color()));
    }

    /**
     * Shows the reading as an overlay to the player and plays a chime for everyone nearby.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The overlay and sound happen only on the server. playSound with a null player sends the
        // chime to everyone nearby, the presser included.
        if (!level.isClientSide()) {
            McPlayers.overlay(player, describe(level));

            // Volume 0.5 and pitch 1.4 give a soft, high chime.
            level.playSound(null, pos, SoundEvents.NOTE_BLOCK_CHIME.value(),
                    SoundSource.BLOCKS, 0.5f, 1.4f);
        }
        // The result is chosen by side, so the client and server agree on how the use is handled.
        return UseResults.sided(level);
    }

    @Override
    public void hoverText(ItemStack stack, Item.TooltipContext context, Consumer<Component> out, TooltipFlag flag) {
        out.accept(Component.translatable("block.upfall.hour_dial.desc")
                .withStyle(ChatFormatting.GRAY));
    }
}
