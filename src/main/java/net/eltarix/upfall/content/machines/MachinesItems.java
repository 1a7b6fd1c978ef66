/*
 * Registers the machines items: the single-stack Phase Watch and six blueprint smithing templates.
 * Each item is created through McRegistration on the shared ITEMS register and then passed through
 * add, which puts it in the Items creative tab. The blueprints list feeds lang, model and recipe
 * generation in MachinesData and MachinesRecipes.
 */
package net.eltarix.upfall.content.machines;

import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.machines.item.PhaseWatchItem;
import net.eltarix.upfall.item.UpfallSmithingTemplates;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SmithingTemplateItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MachinesItems {

    private MachinesItems() {}

    /**
     * Static fields initialise in textual order. ITEMS and GEAR_SLOT_ICONS must stay above the
     * item fields, or blueprint() would read null during class initialisation.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("upfall");

    /** Empty-slot icons for the gear addition slot of the Machines blueprints. */
    public static final List<Identifier> GEAR_SLOT_ICONS =
            List.of(Upfall.id("container/slot/gear"));

    /**
     * Limited to a stack size of one.
     */
    public static final DeferredItem<PhaseWatchItem> PHASE_WATCH = add(McRegistration.item(ITEMS, "phase_watch",
            PhaseWatchItem::new, new Item.Properties().stacksTo(1)));

    public static final DeferredItem<SmithingTemplateItem> PNEUMATIC_PIPE_BLUEPRINT = blueprint("pneumatic_pipe");

    public static final DeferredItem<SmithingTemplateItem> VOID_TETHER_BLUEPRINT = blueprint("void_tether");

    public static final DeferredItem<SmithingTemplateItem> REWINDER_BLUEPRINT = blueprint("rewinder");

    public static final DeferredItem<SmithingTemplateItem> HASTENING_GEAR_BLUEPRINT = blueprint("hastening_gear");

    public static final DeferredItem<SmithingTemplateItem> PHASE_WATCH_BLUEPRINT = blueprint("phase_watch");

    public static final DeferredItem<SmithingTemplateItem> GEARLIFT_BLUEPRINT = blueprint("gearlift");

    /** Every Machines blueprint, in registration order. */
    public static List<DeferredItem<SmithingTemplateItem>> blueprints() {
        // A new list is returned on each call. A blueprint field left out of this list gets no
        // language entries, item model or duplication recipe.
        return List.of(PNEUMATIC_PIPE_BLUEPRINT, VOID_TETHER_BLUEPRINT, REWINDER_BLUEPRINT,
                HASTENING_GEAR_BLUEPRINT, PHASE_WATCH_BLUEPRINT, GEARLIFT_BLUEPRINT);
    }

    private static DeferredItem<SmithingTemplateItem> blueprint(final String machine) {
        // For example, "gearlift" becomes "gearlift_blueprint". MachinesData strips this suffix
        // back off, and APPLIES_TO uses the suffixed name as its key.
        final String name = machine + "_blueprint";
        // The template factory gets an empty first icon list and the gear slot icon as its second.
        return add(McRegistration.item(ITEMS, name,
                UpfallSmithingTemplates.factory(name, List.of(), GEAR_SLOT_ICONS), new Item.Properties()));
    }

    /** Add the item to the Upfall Items tab. */
    private static <I extends Item> DeferredItem<I> add(final DeferredItem<I> item) {
        // The same deferred item is returned, so the call can wrap a field initialiser directly.
        return ModCreativeTabs.add(item, UpfallTab.ITEMS);
    }
}
