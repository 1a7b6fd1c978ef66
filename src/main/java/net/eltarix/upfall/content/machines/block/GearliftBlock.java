package net.eltarix.upfall.content.machines.block;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.TooltipSource;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A lift block: a player standing on one can ride to the next gearlift above
 * or below within range. Destinations without room above are skipped.
 */
public class GearliftBlock extends Block implements TooltipSource {

    public static final MapCodec<GearliftBlock> CODEC = simpleCodec(GearliftBlock::new);

    /** Maximum search range, in blocks. */
    public static final int RANGE = 64;

    /**
     * Minimum gap between rides, measured in the player's own tick count, so holding a jump or
     * sneak key cannot chain lifts every tick.
     */
    private static final int COOLDOWN_TICKS = 8;

    /** Player tick count at each player's last ride, for the cooldown. */
    private static final Map<ServerPlayer, Integer> LAST_RIDE = new WeakHashMap<>();

    public GearliftBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * Finds the nearest other gearlift in the given direction within
     * {@link #RANGE} blocks of {@code from}, with free space over it.
     */
    public static BlockPos findTarget(Level level, BlockPos from, boolean up) {
        int step = up ? 1 : -1;
        // Starts at 1 so the lift the player stands on is never its own target; stops at the first
        // lift with room, so a blocked lift is passed over rather than ending the search.
        for (int i = 1; i <= RANGE; i++) {
            BlockPos candidate = from.offset(0, step * i, 0);
            // Leaving the build height ends the search early, since nothing beyond it can hold a
            // block.
            if (level.isOutsideBuildHeight(candidate))
                return null;
            if (level.getBlockState(candidate).getBlock() instanceof GearliftBlock
                && hasRoom(level, candidate))
                return candidate;
        }
        return null;
    }

    /** Two free blocks above the lift so the player has room. */
    private static boolean hasRoom(Level level, BlockPos lift) {
        return level.getBlockState(lift.above())
            .getCollisionShape(level, lift.above()).isEmpty()
            && level.getBlockState(lift.above(2))
            .getCollisionShape(level, lift.above(2)).isEmpty();
    }

    /** The gearlift directly under the player's feet, if standing on one. */
    public static BlockPos below(Level level, double x, double y, double z) {
        // Sampling 0.2 below the feet lands in the block the player stands on even when they sit
        // slightly above its top face.
        BlockPos below = BlockPos.containing(x, y - 0.2, z);
        return level.getBlockState(below).getBlock() instanceof GearliftBlock ? below : null;
    }

    /**
     * Rides from the gearlift the player stands on to the next one above or
     * below, teleporting them there. Returns whether a move happened.
     */
    public static boolean ride(ServerPlayer player, boolean up) {
        if (!(player.level() instanceof ServerLevel level)
            || player.isSpectator() || player.isPassenger())
            return false;

        Integer last = LAST_RIDE.get(player);
        if (last != null && player.tickCount - last < COOLDOWN_TICKS)
            return false;

        BlockPos from = below(level, player.getX(), player.getY(), player.getZ());
        // Retry one block lower so a player in mid-jump just above the lift can still ride.
        if (from == null)
            from = below(level, player.getX(), player.getY() - 1, player.getZ());
        if (from == null)
            return false;

        BlockPos to = findTarget(level, from, up);
        if (to == null)
            return false;

        // The cooldown is stamped only once a target is found, so a failed attempt does not block
        // the next try.
        LAST_RIDE.put(player, player.tickCount);
        // Arrive standing on top of the target lift; hasRoom guaranteed the two blocks here are
        // free.
        double y = to.getY() + 1;
        burst(level, player.getX(), player.getY(), player.getZ(), up ? 1F : 0.8F);
        player.connection.teleport(player.getX(), y, player.getZ(), player.getYRot(), player.getXRot());
        // Clearing velocity and fall distance stops a downward ride from carrying momentum or
        // dealing fall damage on arrival.
        player.setDeltaMovement(0, 0, 0);
        player.resetFallDistance();
        burst(level, player.getX(), y, player.getZ(), up ? 1.3F : 1.1F);
        return true;
    }

    /** Particles and sounds for both ends of a ride. */
    private static void burst(ServerLevel level, double x, double y, double z, float pitch) {
        level.sendParticles(ParticleTypes.CLOUD, x, y + 0.1, z, 8, 0.25, 0.05, 0.25, 0.02);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.5, z, 6, 0.3, 0.4, 0.3, 0.05);
        level.playSound(null, x, y, z, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 0.5f, pitch);
        level.playSound(null, x, y, z, SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 0.8f, pitch);
    }

    @Override
    public void hoverText(ItemStack stack, Item.TooltipContext ctx, Consumer<Component> out, TooltipFlag flag) {
        out.accept(Component.translatable("block.upfall.gearlift.desc")
            .withStyle(ChatFormatting.GRAY));
    }
}
