package net.eltarix.upfall.compat.mc;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Right-click/use outcome spelled flat and projected onto the version's own
 * {@link InteractionResult} model, so the projection lives here instead of at
 * every use site.
 */
public final class UseResults {

	private UseResults() {}

	/** The uniform outcome intent, version-free. */
	public enum Outcome {
		/** Succeeded; SUCCESS client-side, SUCCESS_SERVER server-side. */
		SUCCESS,
		/** Succeeded; always projected to SUCCESS. */
		SIDED_SUCCESS,
		/** Consumed. */
		CONSUME,
		/** Failed. */
		FAIL,
		/** Not handled. */
		PASS,
		/** Not handled; item use falls through to the default behaviour. */
		PASS_TO_DEFAULT,
		/** Handled elsewhere; item use skips the default behaviour. */
		SKIP_DEFAULT
	}

	/** Outcome intent plus the stack the held item should become. */
	public record Held(Outcome outcome, ItemStack stack) {
		public static Held success(ItemStack stack) { return new Held(Outcome.SUCCESS, stack); }
		public static Held sidedSuccess(ItemStack stack) { return new Held(Outcome.SIDED_SUCCESS, stack); }
		public static Held consume(ItemStack stack) { return new Held(Outcome.CONSUME, stack); }
		public static Held pass(ItemStack stack) { return new Held(Outcome.PASS, stack); }
		public static Held fail(ItemStack stack) { return new Held(Outcome.FAIL, stack); }
	}

	/** Project for item use-on interactions. */
	public static InteractionResult item(Outcome outcome, Level level) {
		return switch (outcome) {
			// The server gets SUCCESS_SERVER, while the client gets SUCCESS.
			case SUCCESS -> level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
			case SIDED_SUCCESS -> InteractionResult.SUCCESS;
			case CONSUME -> InteractionResult.CONSUME;
			case FAIL -> InteractionResult.FAIL;
			// TRY_WITH_EMPTY_HAND lets use fall through to the default behaviour. Plain PASS is
			// how SKIP_DEFAULT ends it here.
			case PASS, PASS_TO_DEFAULT -> InteractionResult.TRY_WITH_EMPTY_HAND;
			case SKIP_DEFAULT -> InteractionResult.PASS;
		};
	}

	/** Project for {@code Item#use(level, player, hand)} with a held-stack transform. */
	public static InteractionResult hold(Held held, Level level) {
		ItemStack stack = held.stack();
		return switch (held.outcome()) {
			case SUCCESS -> (level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER)
				.heldItemTransformedTo(stack);
			case SIDED_SUCCESS -> InteractionResult.SUCCESS.heldItemTransformedTo(stack);
			case CONSUME -> InteractionResult.CONSUME.heldItemTransformedTo(stack);
			// FAIL and PASS carry no held-stack transform, so the stack in Held is ignored for
			// them.
			case FAIL -> InteractionResult.FAIL;
			case PASS -> InteractionResult.PASS;
			// Item use has no default-behaviour fallthrough, so these outcomes throw at call time.
			case PASS_TO_DEFAULT, SKIP_DEFAULT -> throw new IllegalArgumentException(held.outcome().name());
		};
	}

	/** Project for block/entity interactions (single-outcome {@link InteractionResult}). */
	public static InteractionResult plain(Outcome outcome, Level level) {
		return switch (outcome) {
			case SUCCESS -> level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
			case SIDED_SUCCESS -> InteractionResult.SUCCESS;
			case CONSUME -> InteractionResult.CONSUME;
			case FAIL -> InteractionResult.FAIL;
			case PASS -> InteractionResult.PASS;
			// The default-behaviour intents have no plain interaction result.
			case PASS_TO_DEFAULT, SKIP_DEFAULT -> throw new IllegalArgumentException(outcome.name());
		};
	}

	/** Plain interaction result for {@link Outcome#SIDED_SUCCESS}. */
	public static InteractionResult sided(Level level) {
		// This is always InteractionResult.SUCCESS, on either side.
		return plain(Outcome.SIDED_SUCCESS, level);
	}

}
