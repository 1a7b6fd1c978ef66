// Plain stand-in for the host's net.minecraft.server.level.ServerBossEvent.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar on the server: its players and values; a player added or removed is told over its connection. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) { if (players.add(player)) player.connection.sendBossEvent(this, true); }

    public void removePlayer(ServerPlayer player) { if (players.remove(player)) player.connection.sendBossEvent(this, false); }

    public void removeAllPlayers() { List.copyOf(players).forEach(this::removePlayer); }

    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }

    public boolean isVisible() { return visible; }

    /**
     * Unlike the game's, this tells no player when visibility changes.
     */
    public void setVisible(boolean visible) { this.visible = visible; }
}
