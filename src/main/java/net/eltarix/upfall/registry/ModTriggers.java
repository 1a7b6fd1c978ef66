package net.eltarix.upfall.registry;

import net.eltarix.upfall.advancement.PortalLitTrigger;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's own advancement criterion triggers. */
public final class ModTriggers {

    /**
     * Holder class for static fields only; not meant to be instantiated.
     */
    private ModTriggers() {}

    /**
     * The name given to each trigger is its id in the upfall namespace. Advancement data names its
     * criterion by that id, so renaming one breaks the advancements that use it.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "upfall");

    /** Fired by the Skyward Key when it lights a Halo Portal. */
    public static final DeferredHolder<CriterionTrigger<?>, PortalLitTrigger> PORTAL_LIT =
            TRIGGERS.register("portal_lit", PortalLitTrigger::new);
}
