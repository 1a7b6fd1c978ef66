// Plain stand-in for the host's net.minecraft.world.item.alchemy.PotionBrewing.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Brewing mixes: potion + ingredient item gives another potion. */
public class PotionBrewing {
    public static final PotionBrewing EMPTY = new PotionBrewing(List.of());

    private final List<Mix> mixes;

    private PotionBrewing(List<Mix> mixes) {
        this.mixes = mixes;
    }

    public boolean isIngredient(ItemStack stack) {
        return mixes.stream().anyMatch(m -> stack.is(m.ingredient()));
    }

    public boolean hasMix(ItemStack input, ItemStack ingredient) {
        PotionContents contents = input.get(DataComponents.POTION_CONTENTS);
        if (contents == null) return false;
        return mixes.stream().anyMatch(m -> ingredient.is(m.ingredient()) && contents.is(m.from()));
    }

    /**
     * Only potion-to-potion mixes exist in this stub. Minecraft also has container mixes that turn
     * a potion into its splash or lingering form.
     */
    public ItemStack mix(ItemStack ingredient, ItemStack input) {
        PotionContents contents = input.get(DataComponents.POTION_CONTENTS);
        if (contents == null) return input;
        for (Mix m : mixes) {
            if (ingredient.is(m.ingredient()) && contents.is(m.from())) {
                ItemStack out = input.copy();
                out.set(DataComponents.POTION_CONTENTS, new PotionContents(m.to()));
                return out;
            }
        }
        return input;
    }

    public record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
    }

    public static class Builder {
        private final List<Mix> mixes = new ArrayList<>();

        public Builder() {
        }

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            mixes.add(new Mix(from, ingredient, to));
        }

        public PotionBrewing build() {
            return new PotionBrewing(List.copyOf(mixes));
        }
    }
}
