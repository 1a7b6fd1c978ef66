// Plain stand-in for the host's net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The players connected to a server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The players that joined through a connection (mock players are placed in a level only). */
    private final List<ServerPlayer> joined = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    /** A player joins the server: it is listed and placed in its level. */
    public void placeNewPlayer(ServerPlayer player) {
        player.level().addNewPlayer(player);
        joined.add(player);
        // The data pack sync for the joining player: the synced recipe types go to its client.
        OnDatapackSyncEvent sync = NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(player));
        player.connection.sendRecipes(sync.getRecipeTypes(), player.level().getServer().getRecipeManager().getRecipes());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The joined players' connections tick, each driving its player's own tick. */
    public void tickConnections() {
        for (ServerPlayer player : List.copyOf(joined)) player.connection.tick();
    }

    /** A player leaves the server: NeoForge's logged-out event, its open menu closes, then it leaves its level and the list. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.closeContainer();
        player.level().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        joined.remove(player);
    }

    /**
     * A dead player comes back as a new player entity with the same id and game mode, in the
     * overworld at its origin (plain: no spawn point is kept), then NeoForge's respawn event.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        ServerLevel level = player.level();
        if (level.getServer() != null && level.getServer().overworld() != null) level = level.getServer().overworld();
        player.level().removePlayerImmediately(player, reason);
        players.remove(player);
        // keepAllPlayerData is ignored: only id and game mode carry over, where the game copies
        // the rest from the old player.
        ServerPlayer fresh = new ServerPlayer(level);
        fresh.setUUID(player.getUUID());
        fresh.setGameMode(player.gameMode.getGameModeForPlayer());
        fresh.snapTo(0.5, 0.0, 0.5);
        level.addNewPlayer(fresh);
        if (joined.remove(player)) joined.add(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }
}
