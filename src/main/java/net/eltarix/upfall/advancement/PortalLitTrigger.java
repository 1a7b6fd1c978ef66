package net.eltarix.upfall.advancement;

import net.eltarix.upfall.content.quantum.QuantumTriggers;
import net.eltarix.upfall.registry.ModTriggers;
import net.minecraft.advancements.Criterion;

/**
 * Fired when a player lights a Halo Portal with the Skyward Key. The instance has no condition
 * beyond the optional player predicate, so every lighting counts.
 */
public class PortalLitTrigger extends QuantumTriggers.PlayerTrigger {

    /** Where the data run asks for the criterion of the light-the-portal advancement. */
    public static final class Instance {

        /**
         * Holds only the static factory below and is never instantiated.
         */
        private Instance() {}

        /** The criterion of the light-the-portal advancement: any player lighting any portal. */
        public static Criterion<QuantumTriggers.PlayerTrigger.Instance> lit() {
            // The trigger is looked up when this runs, so call it only after the mod's triggers
            // are registered.
            return ModTriggers.PORTAL_LIT.get().criterion();
        }
    }
}
