/*
 * Generates the hamlet's three advancements beneath a parent id that this provider does not write
 * itself. generate first makes a placeholder holder for that parent, then builds the cloud hamlet
 * advancement and passes its holder as the parent of the zipline and Loftkin trade advancements,
 * so it must be built before them. Every entry goes through advancement(), which derives the
 * translation keys and the saved id from one short name and gives every entry the same display
 * settings.
 */
package net.eltarix.upfall.content.hamlet;

import java.util.Optional;
import java.util.function.Consumer;

import net.eltarix.upfall.Upfall;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.LocationPredicate;
import net.minecraft.advancements.criterion.PlayerTrigger;
import net.minecraft.advancements.criterion.StartRidingTrigger;
import net.minecraft.advancements.criterion.TradeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ItemLike;

/**
 * Advancements for the hamlet feature:
 * <pre>
 * upfall/enter                (placeholder parent)
 * └── upfall/cloud_hamlet     (visited the hamlet structure)
 *     ├── upfall/zipline      (rode the zipline)
 *     └── upfall/loftkin_trade (traded with a Loftkin)
 * </pre>
 */
final class HamletAdvancements implements AdvancementSubProvider {

    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver) {
        // createPlaceholder gives a holder carrying only this id, so children can name it as
        // parent without this provider saving an upfall/enter advancement.
        AdvancementHolder enter = AdvancementSubProvider.createPlaceholder(Upfall.id("upfall/enter").toString());

        // The structure key is resolved through the supplied registries; getOrThrow throws if
        // CLOUD_HAMLET is not in that lookup. The returned holder is kept as the parent of the
        // next two entries.
        AdvancementHolder hamlet = advancement(saver, enter, "cloud_hamlet", HamletBlocks.DUSK_CANOPY.block().get(), AdvancementType.TASK,
                "visited", PlayerTrigger.TriggerInstance.located(
                        LocationPredicate.Builder.inStructure(registries.lookupOrThrow(Registries.STRUCTURE).getOrThrow(HamletStructures.CLOUD_HAMLET))));

        // The predicate describes the riding player: it matches when that player's vehicle is of
        // the zipline pulley entity type.
        advancement(saver, hamlet, "zipline", HamletItems.ZIPLINE_HANDLE.get(), AdvancementType.TASK,
                "rode_zipline", StartRidingTrigger.TriggerInstance.playerStartsRiding(
                        EntityPredicate.Builder.entity().vehicle(entityOf(registries, HamletEntities.ZIPLINE_PULLEY.get()))));

        // The trade instance leaves the player and the traded item empty, so any trade with an
        // entity of the Loftkin type counts.
        advancement(saver, hamlet, "loftkin_trade", HamletBlocks.ROPE_ITEM.get(), AdvancementType.TASK,
                "traded", CriteriaTriggers.TRADE.createCriterion(new TradeTrigger.TriggerInstance(Optional.empty(),
                        Optional.of(EntityPredicate.wrap(entityOf(registries, HamletEntities.LOFTKIN.get()))), Optional.empty())));
    }

    /**
     * Builds an entity predicate restricted to a single type, resolved through the provider's
     * entity type registry.
     */
    private static EntityPredicate.Builder entityOf(HolderLookup.Provider registries, EntityType<?> type) {
        return EntityPredicate.Builder.entity().of(registries.lookupOrThrow(Registries.ENTITY_TYPE), type);
    }

    /**
     * For name "zipline" this yields keys "advancements.upfall.zipline.title" and
     * "advancements.upfall.zipline.description", saves under Upfall.id("upfall/zipline"), and
     * returns the holder so it can serve as a parent.
     */
    private static AdvancementHolder advancement(Consumer<AdvancementHolder> saver, AdvancementHolder parent,
                                                 String name, ItemLike icon, AdvancementType type,
                                                 String criterion, Criterion<?> trigger) {
        return Advancement.Builder.advancement()
                .parent(parent)
                .display(
                        icon,
                        Component.translatable("advancements.upfall." + name + ".title"),
                        Component.translatable("advancements.upfall." + name + ".description"),
                        null, // background
                        type,
                        true, // show toast
                        true, // announce to chat
                        false) // hidden
                .addCriterion(criterion, trigger)
                .save(saver, Upfall.id("upfall/" + name).toString());
    }
}
