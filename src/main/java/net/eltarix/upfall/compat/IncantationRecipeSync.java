package net.eltarix.upfall.compat;

import java.util.List;

import net.eltarix.upfall.content.quantum.QuantumRecipeTypes;
import net.eltarix.upfall.content.quantum.pedestal.QuantumIncantationRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

/**
 * Pulls the server-synced {@link QuantumIncantationRecipe} population into a
 * client-side, read-only view, which the recipe viewer integrations read for
 * the Quantum Incantation recipe.
 *
 * <p>{@link Client} is a separate client-only subscriber so the client-only
 * event type is never loaded on a dedicated server.
 */
@EventBusSubscriber(modid = "upfall")
public final class IncantationRecipeSync {

    /**
     * Volatile because the client event thread writes this list and a recipe viewer thread may
     * read it. The list is always replaced whole and never changed in place.
     */
    private static volatile List<RecipeHolder<QuantumIncantationRecipe>> received = List.of();

    private IncantationRecipeSync() {}

    /** The most recently received incantation recipes; empty until synced. */
    public static List<RecipeHolder<QuantumIncantationRecipe>> received() {
        return received;
    }

    /**
     * Include incantation recipes in the datapack sync sent to clients.
     */
    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // Without this call the incantation recipes would not reach clients, and received() would
        // stay empty.
        event.sendRecipes(QuantumRecipeTypes.INCANTATION.get());
    }

    /** Client-only ingestion, isolated so the subscriber itself stays dedicated-server safe. */
    @EventBusSubscriber(modid = "upfall", value = Dist.CLIENT)
    public static final class Client {
        private Client() {}

        /**
         * Ingest the delivered recipes, at HIGHEST priority so this runs ahead of
         * other listeners.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onRecipesReceived(RecipesReceivedEvent event) {
            // The list is copied, so later changes to the event's recipe map do not affect it.
            // Running at HIGHEST priority means the list is filled before other listeners of this
            // event run.
            received = List.copyOf(event.getRecipeMap().byType(QuantumRecipeTypes.INCANTATION.get()));
        }
    }
}
