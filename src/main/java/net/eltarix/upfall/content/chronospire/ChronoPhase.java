package net.eltarix.upfall.content.chronospire;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.StringRepresentable;

/**
 * The four phases of the Chronospire clock, each with its own color.
 */
public enum ChronoPhase implements StringRepresentable {

	/**
	 * The declaration order sets the ordinals 0..3 that ChronoClock.phaseAt maps each quarter-day
	 * to. Reordering these constants shifts which phase falls at which time.
	 */
	DAWN("dawn", 0x9FD4C4),
	NOON("noon", 0xE2B85A),
	DUSK("dusk", 0xE8B4C0),
	MIDNIGHT("midnight", 0xA9C8E8);

	/**
	 * This array is cached once, so byIndex does not clone values() on every call.
	 */
	private static final ChronoPhase[] VALUES = values();

	private final String name;
	private final int color;

	ChronoPhase(String name, int color) {
		this.name = name;
		this.color = color;
	}

	public static ChronoPhase byIndex(int index) {
		// Any index wraps around, including negative ones. For example, -1 gives MIDNIGHT and 4
		// gives DAWN.
		return VALUES[Math.floorMod(index, VALUES.length)];
	}

	public ChronoPhase next() {
		// MIDNIGHT wraps back to DAWN.
		return byIndex(ordinal() + 1);
	}

	/** The phase's color as 0xRRGGBB. */
	public int color() {
		return color;
	}

	/** Translatable name of the phase. */
	public MutableComponent displayName() {
		return Component.translatable("chronospire.upfall.phase." + name);
	}

	@Override
	public String getSerializedName() {
		// The serialized name is the same lowercase key used in the translation key.
		return name;
	}
}
