// Plain stand-in for the host's net.minecraft.server.level.ServerPlayerGameMode.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (this.gameType == gameType) return false;
        this.gameType = gameType;
        return true;
    }

    public boolean isCreative() {
        return gameType.isCreative();
    }

    /** Breaks the block as the player; drops only outside creative. */
    public boolean destroyBlock(BlockPos pos) {
        return player.level().destroyBlock(pos, !isCreative(), player, 512);
    }
}
