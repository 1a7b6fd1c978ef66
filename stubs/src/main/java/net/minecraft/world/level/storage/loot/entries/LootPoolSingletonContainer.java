// Plain stand-in for the host's net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** An entry that is itself one weighted choice; its functions change what it makes. */
public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int weight;
    protected final int quality;
    protected final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, int quality, List<LootItemCondition> conditions,
                                         List<LootItemFunction> functions) {
        super(conditions);
        this.weight = weight;
        this.quality = quality;
        this.functions = List.copyOf(functions);
    }

    /** The stacks this entry makes, before its functions. */
    protected abstract void createItemStack(Consumer<ItemStack> output, LootContext context);

    @Override
    public boolean expand(LootContext context, Consumer<LootPoolEntry> output) {
        if (!canRun(context)) return false;
        output.accept(new LootPoolEntry() {
            @Override
            public int getWeight(float luck) {
                return Math.max(0, (int) Math.floor(weight + quality * luck));
            }

            @Override
            public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {
                LootPoolSingletonContainer.this.createItemStack(stack -> {
                    for (LootItemFunction function : functions) stack = function.apply(stack, ctx);
                    if (!stack.isEmpty()) out.accept(stack);
                }, ctx);
            }
        });
        return true;
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected int weight = 1;
        protected int quality;
        protected final List<LootItemFunction> functions = new ArrayList<>();

        public T setWeight(int weight) {
            this.weight = weight;
            return getThis();
        }

        public T setQuality(int quality) {
            this.quality = quality;
            return getThis();
        }

        public T apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return getThis();
        }
    }

    /** A builder around a constructor taking weight, quality, conditions and functions. */
    public static final class DummyBuilder extends Builder<DummyBuilder> {
        private final EntryConstructor constructor;

        public DummyBuilder(EntryConstructor constructor) {
            this.constructor = constructor;
        }

        @Override
        protected DummyBuilder getThis() {
            return this;
        }

        @Override
        public LootPoolEntryContainer build() {
            return constructor.build(weight, quality, conditions, functions);
        }
    }

    @FunctionalInterface
    public interface EntryConstructor {
        LootPoolSingletonContainer build(int weight, int quality, List<LootItemCondition> conditions,
                                         List<LootItemFunction> functions);
    }
}
