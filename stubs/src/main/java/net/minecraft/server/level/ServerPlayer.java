// Plain stand-in for the host's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    @Nullable
    private BlockPos sleepingPos;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** The level's part of the player's tick: plain, the player's own tick is {@link #doTick}. */
    @Override
    public void tick() {
    }

    /** The player's own tick (the connection drives it in the game). */
    public void doTick() {
        // Runs Player's tick; the level-driven tick above is empty in this stub, while the game's
        // ticks the game mode and the open menu.
        super.tick();
    }

    /** A player its client drives is moved by the client's moves (the connection), not here. */
    @Override
    public void travel(Vec3 input) {
        if (!connection.hasClient()) super.travel(input);
    }

    /** A menu still open is closed before the new one opens. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        return super.openMenu(provider);
    }

    /** The open menu is closed and removed for this player; none is open afterwards. */
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    /** The move goes through the connection, so the client's player follows. */
    @Override
    public void teleportTo(double x, double y, double z) {
        connection.teleport(x, y, z, getYRot(), getXRot());
    }

    /** The client's player follows the move; NeoForge's changed-dimension event follows a move to another level. */
    @Override
    public ServerPlayer teleport(TeleportTransition transition) {
        ResourceKey<Level> from = level().dimension();
        ServerPlayer moved = (ServerPlayer) super.teleport(transition);
        if (moved != null) connection.teleport(getX(), getY(), getZ(), getYRot(), getXRot());
        if (moved != null && moved.level().dimension() != from) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(moved, from, moved.level().dimension()));
        }
        return moved;
    }

    /**
     * A bed's sleep attempt: the bed rule where the bed stands gives the problem, NeoForge's
     * can-sleep event may change it; without one the player lies down. Returns the problem, if any.
     */
    @Nullable
    public Player.BedSleepingProblem startSleepInBed(BlockPos pos) {
        // Unlike the game's, distance to the bed, obstruction and nearby monsters are not checked.
        BedRule rule = level().environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, pos);
        Player.BedSleepingProblem problem = NeoForge.EVENT_BUS.post(
                new CanPlayerSleepEvent(this, pos, rule.canSleep(level()) ? null : rule.asProblem())).getProblem();
        if (problem == null) {
            sleepingPos = pos.immutable();
            setPose(Pose.SLEEPING);
        }
        return problem;
    }

    @Override
    public boolean isSleeping() {
        return sleepingPos != null;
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
