package net.eltarix.upfall.content.machines.item;

import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.content.chronospire.ChronoClock;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Phase Watch: while held in either hand it shows the current chrono
 * phase and the time until the next one on the action bar. Outside the
 * Upfall dimension it shows a no-signal message instead (see
 * {@link #hasSignal}).
 */
public class PhaseWatchItem extends Item {

    public PhaseWatchItem(Item.Properties properties) {
        super(properties);
    }

    /** Whether a watch in {@code level} has a signal, which is only the case in the Upfall dimension. */
    public static boolean hasSignal(Level level) {
        // Compared by identity against the dimension key constant.
        return level.dimension() == ModDimensions.UPFALL;
    }

    /**
     * Action-bar readout: the current phase in its own color with the time
     * until the next phase, or a no-signal message outside the Upfall
     * dimension.
     */
    public static Component describe(Level level) {
        if (!hasSignal(level)) {
            return Component.translatable("message.upfall.phase_watch.no_signal").withStyle(ChatFormatting.GRAY);
        }
        // The phase and the countdown both come from this single time value so they agree.
        long time = ChronoClock.time(level);
        ChronoPhase phase = ChronoClock.phaseAt(time);
        return Component.translatable("message.upfall.phase_watch",
                        phase.displayName().withColor(phase.color()),
                        Component.literal(ChronoClock.formatTicks(ChronoClock.ticksUntilNextPhase(time)))
                                .withStyle(ChatFormatting.WHITE));
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {
        // Once a second, a player holding the watch in either hand gets the readout on the action bar
        if (!(entity instanceof ServerPlayer player) || level.getGameTime() % 20 != 0) return;
        // Slot is null for stacks outside equipment slots, so those never show the readout.
        if (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND) {
            McPlayers.overlay(player, describe(level));
        }
    }

    /**
     * Adds the static description on every tooltip; the live phase is shown only on the action
     * bar.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        hoverText(tooltip);
    }

    private static void hoverText(Consumer<Component> tooltip) {
        tooltip.accept(Component.translatable("item.upfall.phase_watch.desc").withStyle(ChatFormatting.GRAY));
    }
}
