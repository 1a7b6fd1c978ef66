// Plain stand-in for the host's net.minecraft.world.level.block.BedBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A bed (one block here): using it on the server is the player's sleep attempt; a refusal shows its message. */
public class BedBlock extends Block {
    public BedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) return InteractionResult.SUCCESS;
        // Unlike Minecraft's bed, this one never explodes where beds do not work.
        Player.BedSleepingProblem problem = serverPlayer.startSleepInBed(pos);
        if (problem != null && problem.message() != null) player.sendOverlayMessage(problem.message());
        return InteractionResult.SUCCESS_SERVER;
    }
}
