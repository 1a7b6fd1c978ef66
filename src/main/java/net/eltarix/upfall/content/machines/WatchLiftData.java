package net.eltarix.upfall.content.machines;

import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.datagen.ModLanguageProvider;

final class WatchLiftData {

    private WatchLiftData() {}

    static void lang(final ModLanguageProvider lang) {
        lang.add("item.upfall.phase_watch.desc",
                "Shows the phase of the Chronospire and the time left before the next one while held.");
        lang.add("message.upfall.phase_watch", "%s - next in %s");
        lang.add("message.upfall.phase_watch.no_signal", "No signal");
        lang.add("block.upfall.gearlift.desc",
                "Jump to rise to the next Gearlift above, sneak to descend to the one below.");
    }

    /**
     * The Phase Watch's range-select threshold for the given phase: steps of 0.2 per phase,
     * offset back by half a step.
     */
    static float phaseThreshold(final ChronoPhase phase) {
        // For example, the first phase (ordinal 0) gives 0.1 and the third gives 0.5.
        return 0.2F * (phase.ordinal() + 1) - 0.1F;
    }
}
