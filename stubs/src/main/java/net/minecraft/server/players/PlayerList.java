// Plain stand-in for the host's net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** The players connected to a server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    /** A player joins the server: it is listed and placed in its level. */
    public void placeNewPlayer(ServerPlayer player) {
        player.level().addNewPlayer(player);
    }

    public void remove(ServerPlayer player) { players.remove(player); }
}
