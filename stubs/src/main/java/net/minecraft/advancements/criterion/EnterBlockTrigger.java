// Plain stand-in for the host's net.minecraft.advancements.criterion.EnterBlockTrigger.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.world.level.block.Block;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriteriaTriggers;

/**
 * codec() throws, and block is a Block rather than Minecraft's holder.
 */
public class EnterBlockTrigger extends SimpleCriterionTrigger<EnterBlockTrigger.TriggerInstance> {
    public record TriggerInstance(Optional<ContextAwarePredicate> player, Optional<Block> block, Optional<StatePropertiesPredicate> state) implements SimpleCriterionTrigger.SimpleInstance {

        public static Criterion<TriggerInstance> entersBlock(Block block) {
            return CriteriaTriggers.ENTER_BLOCK.createCriterion(new TriggerInstance(Optional.empty(), Optional.of(block), Optional.empty()));
        }

    }
}
