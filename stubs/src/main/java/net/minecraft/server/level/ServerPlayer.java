// Plain stand-in for the host's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.TeleportTransition;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** The player's own tick (the connection drives it in the game). */
    public void doTick() {
        tick();
    }

    @Override
    public ServerPlayer teleport(TeleportTransition transition) {
        return (ServerPlayer) super.teleport(transition);
    }

    public boolean setGameMode(GameType gameType) {
        boolean changed = gameMode.changeGameModeForPlayer(gameType);
        getAbilities().instabuild = gameType.isCreative();
        getAbilities().mayfly = gameType.isCreative() || gameType == GameType.SPECTATOR;
        getAbilities().invulnerable = getAbilities().mayfly;
        if (!getAbilities().mayfly) getAbilities().flying = false;
        return changed;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }
}
