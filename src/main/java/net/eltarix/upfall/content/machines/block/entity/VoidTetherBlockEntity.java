package net.eltarix.upfall.content.machines.block.entity;

import java.util.List;

import net.eltarix.upfall.compat.mc.McItemHandlers;
import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.content.machines.MachineBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Periodically catches item entities below the tether that are falling into
 * the void and inserts them into containers next to it, with a
 * {@link ParticleTypes#REVERSE_PORTAL} animation. An item counts as lost when
 * it is close to the bottom of the world, or when it is falling fast enough
 * and nothing solid or liquid lies beneath it down to the world's minimum Y.
 */
public class VoidTetherBlockEntity extends BlockEntity {

    public static final int RADIUS = 16;
    public static final int INTERVAL = 10;
    public static final int FLOOR_MARGIN = 8;

    private static final int MAX_PER_SCAN = 16;
    private static final double FALL_SPEED = -0.2D;
    private static final int BELOW_WORLD = 64;

    public VoidTetherBlockEntity(BlockPos pos, BlockState state) {
        super(MachineBlockEntities.VOID_TETHER.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, VoidTetherBlockEntity entity) {
        // Runs once every INTERVAL ticks per tether; adding the position hash staggers tethers so
        // they do not all scan on the same tick, and floorMod keeps a negative hash from yielding
        // a negative remainder.
        if (Math.floorMod(level.getGameTime() + pos.hashCode(), INTERVAL) != 0) return;
        if (!(level instanceof ServerLevel server)) return;

        // The box spans RADIUS blocks either side of the tether horizontally and reaches from
        // BELOW_WORLD blocks under the minimum Y up to the tether's own Y, so items that already
        // dropped past the floor are still found.
        AABB box = new AABB(pos.getX() - RADIUS, McLevel.minY(level) - BELOW_WORLD, pos.getZ() - RADIUS,
                pos.getX() + RADIUS + 1, pos.getY(), pos.getZ() + RADIUS + 1);
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, box,
                item -> item.isAlive() && isLost(level, item));
        // At most MAX_PER_SCAN items are caught per scan; any others stay for a later scan if they
        // are still lost.
        for (int i = 0; i < Math.min(items.size(), MAX_PER_SCAN); i++) {
            catchItem(server, pos, items.get(i));
        }
    }

    /** Whether the item is near the bottom of the world, or is airborne, falling and has nothing to land on below it. */
    public static boolean isLost(Level level, ItemEntity item) {
        int minY = McLevel.minY(level);
        // Anything within FLOOR_MARGIN blocks above the minimum Y, or below it, counts as lost
        // whatever its motion.
        if (item.getY() < minY + FLOOR_MARGIN) return true;
        // Only items falling faster than FALL_SPEED (more negative Y velocity) are ray-checked;
        // slow or grounded items may be resting or drifting.
        if (item.onGround() || item.getDeltaMovement().y > FALL_SPEED) return false;
        // Anything solid or liquid below, or an unloaded chunk, means the item may still land
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(item.getBlockX(), 0, item.getBlockZ());
        // Scans every block from just under the item down to the minimum Y, so cost grows with the
        // item's height.
        for (int y = item.getBlockY() - 1; y >= minY; y--) {
            cursor.setY(y);
            if (!level.hasChunkAt(cursor)) return false;
            BlockState state = level.getBlockState(cursor);
            if (!state.getCollisionShape(level, cursor).isEmpty() || !state.getFluidState().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Inserts the item into containers on any side of the tether, consuming what fits, and animates a warp from the item toward the tether. */
    public static void catchItem(ServerLevel level, BlockPos tether, ItemEntity item) {
        Vec3 from = item.position();
        Vec3 to = Vec3.atBottomCenterOf(tether).add(0, 1, 0);

        // Works on a copy so the entity's own stack is only changed through setItem or discard
        // below.
        ItemStack stack = item.getItem().copy();
        for (Direction side : Direction.values()) {
            // Each neighbour is offered the stack through the face that touches the tether; the
            // returned remainder is carried to the next side.
            stack = McItemHandlers.insert(level, tether.relative(side), side.getOpposite(), stack, false, false);
            if (stack.isEmpty()) break;
        }
        if (stack.isEmpty()) {
            item.discard();
        } else {
            // Whatever did not fit is moved on top of the tether instead of being lost
            item.setItem(stack);
            // The extra 0.1 lifts the item just off the top face so it is not placed inside the
            // block.
            item.setPos(to.x, to.y + 0.1D, to.z);
            item.setDeltaMovement(Vec3.ZERO);
            // Resets the pickup delay on the moved item so it is not collected the instant it
            // appears.
            item.setDefaultPickUpDelay();
        }

        // A burst at the item's old position, then a particle trail to the tether
        level.sendParticles(ParticleTypes.PORTAL, from.x, from.y, from.z, 12, 0.2D, 0.2D, 0.2D, 0.4D);
        // The trail has 14 points, starting one step from the item and ending at the tether top at
        // i = steps.
        int steps = 14;
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.lerp(to, i / (double) steps);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, p.x, p.y, p.z, 1, 0.0D, 0.0D, 0.0D, 0.02D);
        }
        level.playSound(null, tether, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 0.4f, 1.5f);
        level.playSound(null, BlockPos.containing(from), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 0.6f, 0.6f);
    }
}
