// Plain stand-in for the host's net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The players connected to a server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    /** A player joins the server: it is listed and placed in its level. */
    public void placeNewPlayer(ServerPlayer player) {
        player.level().addNewPlayer(player);
        // The data pack sync for the joining player: the synced recipe types go to its client.
        OnDatapackSyncEvent sync = NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(player));
        player.connection.sendRecipes(sync.getRecipeTypes(), player.level().getServer().getRecipeManager().getRecipes());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) { players.remove(player); }
}
