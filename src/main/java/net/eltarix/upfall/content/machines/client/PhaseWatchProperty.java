package net.eltarix.upfall.content.machines.client;

import net.eltarix.upfall.content.chronospire.ChronoClock;
import net.eltarix.upfall.content.machines.item.PhaseWatchItem;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Model property value for the phase watch's face. */
final class PhaseWatchProperty {

    private PhaseWatchProperty() {
    }

    /**
     * Property value for {@code level}, falling back to the client's level
     * when it is null: 0 when there is no level or no signal (see
     * {@link PhaseWatchItem#hasSignal}), otherwise 0.2 times the current
     * phase's ordinal plus one.
     */
    static float value(@Nullable Level level) {
        Level world = level != null ? level : Minecraft.getInstance().level;
        if (world == null || !PhaseWatchItem.hasSignal(world)) return 0;
        // Gives 0.2 for the first phase, 0.4 for the second and so on; 0 is kept for no signal.
        return 0.2f * (ChronoClock.phase(world).ordinal() + 1);
    }
}
