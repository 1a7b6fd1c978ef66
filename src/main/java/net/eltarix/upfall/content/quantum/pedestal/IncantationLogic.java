/*
 * Decides whether the items around a pedestal hearth satisfy an incantation recipe and builds that
 * recipe's result, and defines how recipes are read from data files and sent over the network.
 * `matches` checks the centre against the base, then every corner against the catalyst, then pairs
 * the sides with the ingredients in any order through the recursive `matchSides` search.
 * `assemble` copies the centre and writes the upgrade onto the copy. Every member is a stateless
 * static helper, so callers can use them in any order.
 */
package net.eltarix.upfall.content.quantum.pedestal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.eltarix.upfall.content.quantum.QuantumItems;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrade;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrades;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The matching and assembly rules of an incantation: the fixed four-sided ingredient shape, the
 * order-free ring match, the catalyst default, and the wire formats.
 */
public final class IncantationLogic {

    public static final int SIDES = 4;

    private IncantationLogic() {}

    /** Requires exactly four side ingredients. */
    public static DataResult<List<Ingredient>> checkSides(List<Ingredient> ingredients) {
        // `codec` uses this check through `validate`, so a recipe file listing three or five
        // ingredients fails to decode with this message.
        return ingredients.size() == SIDES
                ? DataResult.success(ingredients)
                : DataResult.error(() -> "An incantation needs exactly " + SIDES + " ingredients");
    }

    static MapCodec<QuantumIncantationRecipe> codec(Codec<Ingredient> singleIngredient,
                                                    Codec<List<Ingredient>> ingredientList) {
        // The fields read from a recipe file are `base`, `ingredients` (exactly four), an optional
        // `catalyst` and `upgrade`, and their order must match the recipe record's constructor
        // parameters.
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                singleIngredient.fieldOf("base").forGetter(QuantumIncantationRecipe::base),
                ingredientList.validate(IncantationLogic::checkSides).fieldOf("ingredients").forGetter(QuantumIncantationRecipe::ingredients),
                singleIngredient.optionalFieldOf("catalyst").forGetter(QuantumIncantationRecipe::catalystOverride),
                QuantumUpgrade.CODEC.fieldOf("upgrade").forGetter(QuantumIncantationRecipe::upgrade)
        ).apply(instance, QuantumIncantationRecipe::new));
    }

    static StreamCodec<RegistryFriendlyByteBuf, QuantumIncantationRecipe> streamCodec() {
        // The upgrade travels as its enum ordinal and is read back by indexing `values()`, so
        // server and client need the same enum order.
        return StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, QuantumIncantationRecipe::base,
                Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), QuantumIncantationRecipe::ingredients,
                ByteBufCodecs.optional(Ingredient.CONTENTS_STREAM_CODEC), QuantumIncantationRecipe::catalystOverride,
                ByteBufCodecs.idMapper(id -> QuantumUpgrade.values()[id], Enum::ordinal), QuantumIncantationRecipe::upgrade,
                QuantumIncantationRecipe::new
        );
    }

    public static Ingredient catalyst(Optional<Ingredient> override) {
        // An absent override makes every corner accept a quantum stone.
        return override.orElseGet(() -> Ingredient.of(QuantumItems.QUANTUM_STONE.get()));
    }

    /**
     * Every corner must accept the catalyst; the sides match the ingredients in any order, found by
     * a backtracking search over the possible assignments.
     */
    public static boolean matches(Ingredient base, List<Ingredient> ingredients, Ingredient catalyst, IncantationInput input) {
        // Equal counts are required because `matchSides` gives each side exactly one distinct
        // ingredient.
        if (!base.test(input.center()) || input.sides().size() != ingredients.size()) return false;
        for (ItemStack corner : input.corners()) {
            if (!catalyst.test(corner)) return false;
        }
        // The `used` array marks ingredients already claimed by earlier sides and is shared by the
        // whole recursion.
        return matchSides(ingredients, input.sides(), 0, new boolean[ingredients.size()]);
    }

    /**
     * The search gives `sides[index]` to the first unused ingredient that accepts it and then
     * recurses. For example, with ingredients [A-or-B, A] and sides [A, B], side 0 first takes
     * ingredient 0. Side 1 (B) then fails on ingredient 1, so the search undoes that choice. Side
     * 0 takes ingredient 1, side 1 takes ingredient 0, and the result is true. With four sides
     * there are at most 4! = 24 full assignments.
     */
    private static boolean matchSides(List<Ingredient> ingredients, List<ItemStack> sides, int index, boolean[] used) {
        if (index == sides.size()) return true;
        for (int i = 0; i < ingredients.size(); i++) {
            if (!used[i] && ingredients.get(i).test(sides.get(index))) {
                used[i] = true;
                if (matchSides(ingredients, sides, index + 1, used)) return true;
                // Backtrack: another arrangement of the same ingredients may still fit.
                used[i] = false;
            }
        }
        return false;
    }

    public static ItemStack assemble(IncantationInput input, QuantumUpgrade upgrade) {
        // The centre is copied so that the upgrade is written onto a new stack rather than the one
        // the input holds.
        ItemStack result = input.center().copy();
        QuantumUpgrades.apply(result, upgrade);
        return result;
    }

    /** The items the ingredient accepts, one stack each. */
    public static List<ItemStack> stacks(Ingredient ingredient) {
        // Each accepted item becomes a stack of count one.
        return ingredient.items().map(holder -> new ItemStack(holder)).toList();
    }
}
