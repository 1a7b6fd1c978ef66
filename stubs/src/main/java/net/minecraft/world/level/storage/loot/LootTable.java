// Plain stand-in for the host's net.minecraft.world.level.storage.loot.LootTable.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import com.mojang.serialization.Codec;
import net.minecraft.data.DataPaths;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

/** Pools rolled in order; the table's functions apply to every stack. */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(LootContextParamSets.EMPTY, Optional.empty(), List.of(), List.of());

    /** Written out as plain JSON by the table's fields, not read back. */
    public static final Codec<LootTable> DIRECT_CODEC = DataPaths.fieldsCodec("Loot tables");

    private final ContextKeySet paramSet;
    private final Optional<Identifier> randomSequence;
    private final List<LootPool> pools;
    private final List<LootItemFunction> functions;

    LootTable(ContextKeySet paramSet, Optional<Identifier> randomSequence, List<LootPool> pools,
              List<LootItemFunction> functions) {
        this.paramSet = paramSet;
        this.randomSequence = randomSequence;
        this.pools = List.copyOf(pools);
        this.functions = List.copyOf(functions);
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public ContextKeySet getParamSet() {
        return paramSet;
    }

    public List<LootPool> pools() {
        return pools;
    }

    public void getRandomItems(LootContext context, Consumer<ItemStack> output) {
        Consumer<ItemStack> out = stack -> {
            for (LootItemFunction function : functions) stack = function.apply(stack, context);
            if (!stack.isEmpty()) output.accept(stack);
        };
        // Passes stacks on as they come, while the game splits any stack at or above its maximum
        // size into full stacks and drops items whose feature is disabled.
        for (LootPool pool : pools) pool.addRandomItems(out, context);
    }

    public List<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        List<ItemStack> items = new ArrayList<>();
        getRandomItems(new LootContext(params, random), items::add);
        return items;
    }

    public List<ItemStack> getRandomItems(LootParams params, long seed) {
        return getRandomItems(params, RandomSource.create(seed));
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        // Ignores randomSequence: the game draws from the level's random sequence of that id when
        // the table names one.
        RandomSource random = params.getLevel() != null ? params.getLevel().getRandom() : RandomSource.create();
        return getRandomItems(params, random);
    }

    /**
     * Rolls the table (by the seed, or the level's random for 0) into the container, each stack
     * into a free slot drawn at random; what finds no free slot is lost.
     */
    public void fill(Container container, LootParams params, long seed) {
        // For seed 0 this uses the level's random, whereas the game uses the table's random
        // sequence when one is set.
        RandomSource random = seed == 0L && params.getLevel() != null ? params.getLevel().getRandom() : RandomSource.create(seed);
        List<Integer> free = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (container.getItem(slot).isEmpty()) free.add(slot);
        }
        // Places each stack whole into one slot, while the game also shuffles the stacks and
        // splits some of them to spread over the free slots, so slot layout and stack sizes
        // differ.
        for (ItemStack stack : getRandomItems(params, random)) {
            if (free.isEmpty()) return;
            container.setItem(free.remove(random.nextInt(free.size())), stack);
        }
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private ContextKeySet paramSet = LootContextParamSets.EMPTY;
        private Optional<Identifier> randomSequence = Optional.empty();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public Builder setParamSet(ContextKeySet paramSet) {
            this.paramSet = paramSet;
            return this;
        }

        public Builder setRandomSequence(Identifier randomSequence) {
            this.randomSequence = Optional.of(randomSequence);
            return this;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        public LootTable build() {
            return new LootTable(paramSet, randomSequence, pools, functions);
        }
    }
}
