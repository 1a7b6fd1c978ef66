// Plain stand-in for the host's net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.advancements.criterion.StatePropertiesPredicate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** Passes when the broken block is {@code block} and (when given) its properties match. */
public record LootItemBlockStatePropertyCondition(Block block, StatePropertiesPredicate properties)
    implements LootItemCondition {
    public static Builder hasBlockStateProperties(Block block) {
        return new Builder(block);
    }

    @Override
    public boolean test(LootContext context) {
        BlockState state = context.getOptionalParameter(LootContextParams.BLOCK_STATE);
        if (state == null || !state.is(block)) return false;
        if (properties == null) return true;
        for (var entry : properties.properties().entrySet()) {
            if (!entry.getValue().equals(valueName(state, entry.getKey()))) return false;
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(BlockState state, String property) {
        for (var value : state.getValues().entrySet()) {
            Property p = value.getKey();
            if (p.getName().equals(property)) return p.getName((Comparable) value.getValue());
        }
        return null;
    }

    public static class Builder implements LootItemCondition.Builder {
        private final Block block;
        private StatePropertiesPredicate properties;

        public Builder(Block block) {
            this.block = block;
        }

        public Builder setProperties(StatePropertiesPredicate.Builder properties) {
            this.properties = properties.build();
            return this;
        }

        @Override
        public LootItemCondition build() {
            return new LootItemBlockStatePropertyCondition(block, properties);
        }
    }
}
