// Plain stand-in for the host's net.minecraft.world.item.crafting.RecipeType.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.Identifier;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = simple(Identifier.withDefaultNamespace("crafting"));
    RecipeType<SmithingRecipe> SMITHING = simple(Identifier.withDefaultNamespace("smithing"));
    RecipeType<SmeltingRecipe> SMELTING = simple(Identifier.withDefaultNamespace("smelting"));
    RecipeType<BlastingRecipe> BLASTING = simple(Identifier.withDefaultNamespace("blasting"));
    RecipeType<SmokingRecipe> SMOKING = simple(Identifier.withDefaultNamespace("smoking"));
    RecipeType<CampfireCookingRecipe> CAMPFIRE_COOKING = simple(Identifier.withDefaultNamespace("campfire_cooking"));
    RecipeType<StonecutterRecipe> STONECUTTING = simple(Identifier.withDefaultNamespace("stonecutting"));

    static <T extends Recipe<?>> RecipeType<T> simple(Identifier id) {
        String name = id.toString();
        return new RecipeType<>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
