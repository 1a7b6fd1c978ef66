package net.eltarix.upfall.content.rustworks;

import java.util.LinkedHashMap;
import java.util.Map;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RustworksSounds {
	private RustworksSounds() {}

	public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
			DeferredRegister.create(Registries.SOUND_EVENT, "upfall");

	/** Subtitles keyed by sound path, in registration order. */
	static final Map<String, String> SUBTITLES = new LinkedHashMap<>();

	/** Low mechanical groaning — mixed into the Rustworks mood loop. */
	public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_MOOD =
			register("ambient.rustworks.mood", "Machinery groans in the distance");

	/** Pipes clanking and hissing — mixed into the Rustworks additions loop. */
	public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_ADDITIONS =
			register("ambient.rustworks.additions", "Pipes clank and hiss");

	/** The exhaust vent's hiss; its layered vanilla sounds are set in the
	 *  sound datagen. */
	public static final DeferredHolder<SoundEvent, SoundEvent> EXHAUST_VENT_HISS =
			register("block.exhaust_vent.hiss", "Exhaust vent hisses");

	/**
	 * The subtitle is recorded before the sound is registered, so every registered path has a
	 * subtitle entry. Repeating a path would replace its subtitle.
	 */
	private static DeferredHolder<SoundEvent, SoundEvent> register(final String path, final String subtitle) {
		SUBTITLES.put(path, subtitle);
		// The sound event uses variable range, so its hearing distance follows volume. The sound
		// event ID is built from the same path used for the register name.
		return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(Upfall.id(path)));
	}
}
