// Plain stand-in for the host's net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent.
package net.neoforged.neoforge.event.entity.player;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CanPlayerSleepEvent extends PlayerEvent {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;
    @Nullable
    private final Player.BedSleepingProblem vanillaProblem;
    @Nullable
    private Player.BedSleepingProblem problem;

    public CanPlayerSleepEvent(ServerPlayer player, BlockPos pos, @Nullable Player.BedSleepingProblem problem) {
        super(player);
        this.level = player.level();
        this.pos = pos;
        this.state = level.getBlockState(pos);
        this.vanillaProblem = problem;
        this.problem = problem;
    }

    @Override
    public ServerPlayer getEntity() {
        return (ServerPlayer) super.getEntity();
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
    @Nullable
    public Player.BedSleepingProblem getVanillaProblem() { return vanillaProblem; }
    @Nullable
    public Player.BedSleepingProblem getProblem() { return problem; }
    public void setProblem(@Nullable Player.BedSleepingProblem problem) { this.problem = problem; }
}
