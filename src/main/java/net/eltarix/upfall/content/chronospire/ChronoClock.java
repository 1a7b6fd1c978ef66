package net.eltarix.upfall.content.chronospire;

import net.eltarix.upfall.compat.mc.McLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The clock source of Chronospire. Every phase is derived from the level's own time through
 * {@link #time} and {@link #phaseAt}; there is no separate timer.
 */
public final class ChronoClock {

	/** One full day is the full wheel. */
	public static final int DAY = 24_000;

	/** Dawn -> Noon -> Dusk -> Midnight, four even quarters of 5 minutes each. */
	public static final int PHASE_LENGTH = 6_000;

	/** The phase turn's crossfade window, in ticks (20 s). */
	public static final int FADE_TICKS = 400;

	private ChronoClock() {
	}

	/** Authoritative time, read from the overworld on the server: {@code dayTime} while the
	 *  daylight cycle runs, {@code gameTime} otherwise. */
	public static long time(Level level) {
		// On the server every dimension reads the overworld's clock, so phases stay in step across
		// dimensions. On the client the level passed in is used as-is.
		Level overworld = level instanceof ServerLevel server ? server.getServer().overworld() : level;
		// When the daylight cycle is stopped, gameTime keeps advancing, so the phases keep turning
		// even with a frozen sky.
		return McLevel.daylightCycle(overworld) ? McLevel.dayTime(overworld) : overworld.getGameTime();
	}

	/** Phase for an authoritative time. */
	public static ChronoPhase phaseAt(long dayTime) {
		// floorMod keeps negative times inside 0..23999. For example, a time of 30,500 gives
		// 6,500, and 6,500 / 6,000 = 1, which is NOON.
		return ChronoPhase.byIndex(Math.floorMod(dayTime, DAY) / PHASE_LENGTH);
	}

	/** The derived current phase. */
	public static ChronoPhase phase(Level level) {
		return phaseAt(time(level));
	}

	/** Ticks until the next phase boundary. */
	public static int ticksUntilNextPhase(long dayTime) {
		// The result is always in the range 1..6000. Exactly on a boundary it returns a full 6000,
		// never 0. For example, at 5,999 it returns 1.
		return PHASE_LENGTH - (int) Math.floorMod(dayTime, (long) PHASE_LENGTH);
	}

	/** "m:ss" for a tick count, rounded UP to the second. */
	public static String formatTicks(int ticks) {
		// Adding 19 before dividing by 20 rounds any partial second up. For example, 21 ticks
		// becomes 2 seconds and 1200 ticks becomes 1:00.
		int seconds = (ticks + 19) / 20;
		return seconds / 60 + ":" + String.format("%02d", seconds % 60);
	}

}
