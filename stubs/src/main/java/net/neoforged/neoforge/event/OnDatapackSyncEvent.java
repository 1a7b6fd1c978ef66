// Plain stand-in for the host's net.neoforged.neoforge.event.OnDatapackSyncEvent.
package net.neoforged.neoforge.event;

import java.util.LinkedHashSet;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    @Nullable
    private final ServerPlayer player;
    private final Set<RecipeType<?>> recipeTypes = new LinkedHashSet<>();

    public OnDatapackSyncEvent(@Nullable ServerPlayer player) {
        this.player = player;
    }

    /** The player joining, or null when the data is reloaded for everyone. */
    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    public void sendRecipes(RecipeType<?>... types) {
        recipeTypes.addAll(java.util.List.of(types));
    }

    public Set<RecipeType<?>> getRecipeTypes() {
        return recipeTypes;
    }
}
