/*
 * Generates the Quantum advancements as data. Each save call builds one advancement with a parent,
 * an icon, a translatable title and description, and a single criterion named after it, then
 * passes it to the consumer. generate has to build a parent before its children, because each
 * child takes the holder returned by its parent's save. The rows of LANG are keyed by the same
 * names that form the translation keys here.
 */
package net.eltarix.upfall.content.quantum;

import java.util.function.Consumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.criterion.EnterBlockTrigger;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/**
 * The Quantum sub-tree, hung below the Upfall "enter" advancement.
 *
 * <pre>
 * upfall/enter
 *   ├ Holding Your Breath — enter veil gas
 *   │   └ Don't Blink — flicker shard
 *   └ Caught Red-Handed — open a shifting vault
 *       └ Superposition — quantum pedestal
 *           └ Spooky Action — quantum incantation (goal)
 * </pre>
 */
final class QuantumAdvancements {

    private QuantumAdvancements() {}

    /** Display records — id, title, description, then French title/description. */
    static final String[][] LANG = {
            {"gas_cave", "Holding Your Breath",
                    "Find a cave filled with Veil Gas; a Veil Mask from the Rustworks lets you breathe there",
                    "Retenir son souffle",
                    "Trouvez une grotte remplie de Gaz voilé ; un Masque voilé des Rustworks vous permet d'y respirer"},
            {"flicker_shard", "Don't Blink",
                    "Mine a Flicker Shard in a gas cave while keeping an eye on it",
                    "Ne clignez pas des yeux",
                    "Minez un Éclat vacillant dans une grotte de Gaz voilé sans le quitter des yeux"},
            {"shifting_vault", "Caught Red-Handed",
                    "Open the chest of a Shifting Vault and take its Quantum Pedestal Blueprint",
                    "Pris la main dans le sac",
                    "Ouvrez le coffre d'une Chambre forte changeante et emportez son Plan de Piédestal quantique"},
            {"quantum_pedestal", "Superposition",
                    "Smith a Quantum Pedestal from its blueprint, a Pedestal and a Quantum Stone",
                    "Superposition",
                    "Forgez un Piédestal quantique avec son plan, un Piédestal et une Pierre quantique"},
            {"quantum_incantation", "Spooky Action",
                    "Complete an incantation on a Quantum Pedestal to empower a piece of Levitite gear",
                    "Action fantôme",
                    "Réussissez une incantation sur un Piédestal quantique pour renforcer une pièce d'équipement en levitite"},
    };

    static void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver) {
        // createPlaceholder yields a holder that carries only the id upfall:upfall/enter, which is
        // enough for parent links. This generator does not emit that advancement itself.
        AdvancementHolder enter = AdvancementSubProvider.createPlaceholder("upfall:upfall/enter");

        // Granted when the player enters a veil gas block. The bottled gas item serves as the
        // icon, while the gas block is what the trigger watches.
        AdvancementHolder gas = save(saver, enter, "gas_cave", QuantumItems.BOTTLED_VEIL_GAS.get(),
                EnterBlockTrigger.TriggerInstance.entersBlock(QuantumBlocks.VEIL_GAS.get()));

        // The parent only sets the tree position. Having any flicker shard in the inventory
        // completes this, whatever its source.
        save(saver, gas, "flicker_shard", QuantumItems.FLICKER_SHARD.get(),
                InventoryChangeTrigger.TriggerInstance.hasItems(QuantumItems.FLICKER_SHARD.get()));

        // Uses the mod's own vault-opened trigger. criterion() supplies the Criterion that the
        // builder takes.
        AdvancementHolder vault = save(saver, enter, "shifting_vault", QuantumBlocks.SHIFTING_CHEST.get(),
                QuantumTriggers.VAULT_OPENED.get().criterion());

        // Holding the pedestal block item completes this, so obtaining one by any means counts,
        // not only smithing.
        AdvancementHolder pedestal = save(saver, vault, "quantum_pedestal", QuantumBlocks.QUANTUM_PEDESTAL.get(),
                InventoryChangeTrigger.TriggerInstance.hasItems(QuantumBlocks.QUANTUM_PEDESTAL.get()));

        // This is the only entry passed GOAL instead of TASK, which gives it the goal frame and
        // toast.
        save(saver, pedestal, "quantum_incantation", ModItems.LEVITITE_SWORD.get(), AdvancementType.GOAL,
                QuantumTriggers.INCANTATION.get().criterion());
    }

    /**
     * Shorthand for the common TASK case; it delegates to the full overload.
     */
    private static AdvancementHolder save(Consumer<AdvancementHolder> saver, AdvancementHolder parent,
                                          String name, ItemLike icon, Criterion<?> criterion) {
        return save(saver, parent, name, icon, AdvancementType.TASK, criterion);
    }

    /**
     * Keys are built from the name. For example, gas_cave gives
     * advancements.upfall.gas_cave.title, advancements.upfall.gas_cave.description, a criterion
     * called gas_cave, and the id Upfall.id("upfall/gas_cave").
     */
    private static AdvancementHolder save(Consumer<AdvancementHolder> saver, AdvancementHolder parent,
                                          String name, ItemLike icon, AdvancementType type,
                                          Criterion<?> criterion) {
        // The display flags are: no background, show toast, announce to chat, not hidden. With a
        // single criterion, no requirement strategy is needed.
        return Advancement.Builder.advancement()
                .parent(parent)
                .display(icon,
                        Component.translatable("advancements.upfall." + name + ".title"),
                        Component.translatable("advancements.upfall." + name + ".description"),
                        null, type, true, true, false)
                .addCriterion(name, criterion)
                .save(saver, Upfall.id("upfall/" + name).toString());
    }
}
