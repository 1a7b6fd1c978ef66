/*
 * Registers the quantum incantation recipe type and its serializer into two deferred registers,
 * which QuantumModule attaches to the mod bus.
 */
package net.eltarix.upfall.content.quantum;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.quantum.pedestal.QuantumIncantationRecipe;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QuantumRecipeTypes {

    private QuantumRecipeTypes() {}

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "upfall");

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "upfall");

    /**
     * The type's id repeats its registered name. The serializer below uses the same name without
     * clashing, because each registry keeps its own names.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<QuantumIncantationRecipe>> INCANTATION =
            TYPES.register("quantum_incantation", () -> RecipeType.simple(Upfall.id("quantum_incantation")));

    /**
     * CODEC reads recipe definitions from data files, while STREAM_CODEC encodes recipes sent over
     * the network, so both must carry the same recipe fields.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<QuantumIncantationRecipe>> INCANTATION_SERIALIZER =
            SERIALIZERS.register("quantum_incantation", () ->
                    new RecipeSerializer<>(QuantumIncantationRecipe.CODEC, QuantumIncantationRecipe.STREAM_CODEC));
}
