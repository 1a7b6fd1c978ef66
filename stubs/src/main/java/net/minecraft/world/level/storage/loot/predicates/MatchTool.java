// Plain stand-in for the host's net.minecraft.world.level.storage.loot.predicates.MatchTool.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.advancements.criterion.ItemPredicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** Passes when the tool of the roll matches the predicate. */
public record MatchTool(ItemPredicate predicate) implements LootItemCondition {
    public static LootItemCondition.Builder toolMatches(ItemPredicate.Builder predicate) {
        ItemPredicate built = predicate.build();
        return () -> new MatchTool(built);
    }

    @Override
    public boolean test(LootContext context) {
        ItemStack tool = context.getOptionalParameter(LootContextParams.TOOL);
        return tool != null && predicate.test(tool);
    }
}
