// Plain stand-in for the host's net.minecraft.data.BlockFamily.
package net.minecraft.data;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.level.block.Block;

/** A base block and its shaped variants (stairs, slab, wall, ...), with recipe naming hints. */
public class BlockFamily {
    private final Block baseBlock;
    private final Map<Variant, Block> variants = new EnumMap<>(Variant.class);
    private String recipeGroupPrefix;
    private String recipeUnlockedBy;

    BlockFamily(Block baseBlock) {
        this.baseBlock = baseBlock;
    }

    public Block getBaseBlock() {
        return baseBlock;
    }

    public Map<Variant, Block> getVariants() {
        return Collections.unmodifiableMap(variants);
    }

    public Block get(Variant variant) {
        return variants.get(variant);
    }

    public Optional<String> getRecipeGroupPrefix() {
        return Optional.ofNullable(recipeGroupPrefix);
    }

    public Optional<String> getRecipeUnlockedBy() {
        return Optional.ofNullable(recipeUnlockedBy);
    }

    public enum Variant {
        /**
         * Fewer kinds than the host's enum, which also has sign, mosaic, cut and polished variants
         * among others.
         */
        BUTTON, CHISELED, CRACKED, DOOR, FENCE, FENCE_GATE, SLAB, STAIRS, PRESSURE_PLATE, TRAPDOOR, WALL
    }

    /**
     * Lacks the host builder's switches that turn off model or recipe generation for a family.
     */
    public static class Builder {
        private final BlockFamily family;

        public Builder(Block baseBlock) {
            this.family = new BlockFamily(baseBlock);
        }

        public BlockFamily getFamily() {
            return family;
        }

        private Builder put(Variant variant, Block block) {
            family.variants.put(variant, block);
            return this;
        }

        public Builder button(Block block) { return put(Variant.BUTTON, block); }
        public Builder chiseled(Block block) { return put(Variant.CHISELED, block); }
        public Builder cracked(Block block) { return put(Variant.CRACKED, block); }
        public Builder door(Block block) { return put(Variant.DOOR, block); }
        public Builder fence(Block block) { return put(Variant.FENCE, block); }
        public Builder fenceGate(Block block) { return put(Variant.FENCE_GATE, block); }
        public Builder slab(Block block) { return put(Variant.SLAB, block); }
        public Builder stairs(Block block) { return put(Variant.STAIRS, block); }
        public Builder pressurePlate(Block block) { return put(Variant.PRESSURE_PLATE, block); }
        public Builder trapdoor(Block block) { return put(Variant.TRAPDOOR, block); }
        public Builder wall(Block block) { return put(Variant.WALL, block); }

        public Builder recipeGroupPrefix(String prefix) {
            family.recipeGroupPrefix = prefix;
            return this;
        }

        public Builder recipeUnlockedBy(String criterion) {
            family.recipeUnlockedBy = criterion;
            return this;
        }
    }
}
