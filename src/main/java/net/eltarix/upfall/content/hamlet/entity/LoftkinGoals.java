package net.eltarix.upfall.content.hamlet.entity;

import java.util.EnumSet;

import net.eltarix.upfall.content.hamlet.HamletSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * AI goals for {@link Loftkin}.
 */
final class LoftkinGoals {

    private LoftkinGoals() {
    }

    /**
     * Strolling about, but only to spots that pass {@link #isSafeSpot}, so a
     * Loftkin does not walk off the edge of its platform.
     */
    static class PlatformStroll extends Goal {

        /**
         * Targets fall at most 10 blocks from home on each horizontal axis and 3 blocks above or
         * below it.
         */
        private static final int RADIUS = 10;

        private final Loftkin mob;
        private final double speed;

        PlatformStroll(Loftkin mob, double speed) {
            this.mob = mob;
            this.speed = speed;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Strolling waits while the mob trades, rides or is airborne, and while a previous
            // path is still running.
            if (mob.isTrading() || mob.isPassenger() || !mob.onGround()) return false;
            if (!mob.getNavigation().isDone()) return false;
            // On average one start in reducedTickDelay(90) checks, so strolls start only now and
            // then.
            if (mob.getRandom().nextInt(reducedTickDelay(90)) != 0) return false;

            BlockPos target = findTarget();
            // The target is the block centre at the candidate's feet height; moveTo returning
            // false, with no path, means the goal does not start.
            return target != null &&
                    mob.getNavigation().moveTo((double) target.getX() + 0.5D, target.getY(), (double) target.getZ() + 0.5D, speed);
        }

        @Override
        public boolean canContinueToUse() {
            return !mob.getNavigation().isDone() && !mob.isTrading();
        }

        @Override
        public void stop() {
            mob.getNavigation().stop();
        }

        /**
         * Picks a safe spot around the home position (or the current position
         * without one). Retries a few times before giving up.
         */
        private @Nullable BlockPos findTarget() {
            BlockPos home = mob.getHome() != null ? mob.getHome() : mob.blockPosition();

            // Up to 12 random tries; if none passes isSafeSpot the stroll is skipped this time.
            for (int i = 0; i < 12; i++) {
                BlockPos candidate = home.offset(
                        mob.getRandom().nextInt(RADIUS * 2 + 1) - RADIUS,
                        mob.getRandom().nextInt(7) - 3,
                        mob.getRandom().nextInt(RADIUS * 2 + 1) - RADIUS);
                if (isSafeSpot(mob.level(), candidate)) return candidate;
            }
            return null;
        }
    }

    /**
     * An idle Loftkin sometimes notices a nearby player in sight and greets
     * them, looking at them for a short while.
     */
    static class GreetVisitor extends Goal {

        private static final TargetingConditions VISITOR = TargetingConditions.forNonCombat().range(6.0D);

        private final Loftkin mob;
        private @Nullable Player visitor;
        private int timer;

        GreetVisitor(Loftkin mob) {
            this.mob = mob;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (mob.getGreetCooldown() > 0 || mob.isTrading()) return false;
            // Only one check in ten proceeds, so a player staying in range is not greeted the
            // moment the cooldown ends.
            if (mob.getRandom().nextInt(10) != 0) return false; // not every glance

            // The cast assumes canUse runs server-side, as goal AI does.
            visitor = ((ServerLevel) mob.level()).getNearestPlayer(VISITOR, mob);
            return visitor != null && !visitor.isSpectator() && mob.hasLineOfSight(visitor);
        }

        @Override
        public void start() {
            timer = 40;
            mob.getNavigation().stop();
            // Event byte 71 is sent to clients for this mob; its handling on the client is found
            // where the Loftkin handles entity events.
            mob.level().broadcastEntityEvent(mob, Loftkin.EVENT_WAVE);
            mob.playSound(HamletSounds.LOFTKIN_GREET.get(), 0.9F, mob.getVoicePitch());
            // Set at start, so a greet cut short by trading still costs the full cooldown of 900
            // to 1499 ticks.
            mob.setGreetCooldown(900 + mob.getRandom().nextInt(600));
        }

        @Override
        public boolean canContinueToUse() {
            // Ends after 40 ticks, or early if the visitor dies or trading begins.
            return timer > 0 && visitor != null && visitor.isAlive() && !mob.isTrading();
        }

        @Override
        public void tick() {
            timer--;
            if (visitor != null) {
                mob.getLookControl().setLookAt(visitor, 30.0F, 30.0F);
            }
        }

        @Override
        public void stop() {
            visitor = null;
        }
    }

    /**
     * A spot a Loftkin can stand on where no horizontal side opens onto a drop:
     * each side is either a wall, or has floor at the same level or one block
     * lower.
     */
    static boolean isSafeSpot(BlockGetter level, BlockPos pos) {
        if (!isStandable(level, pos)) return false;

        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos next = pos.relative(side);
            // Any non-empty collision shape counts as a wall, including low ones such as slabs.
            boolean wall = !level.getBlockState(next).getCollisionShape(level, next).isEmpty();
            if (wall) continue;                          // Blocked side, no drop.
            if (hasFloor(level, next)) continue;         // Floor at the same level.
            // The one-block step down allows a platform to have stairs; anything deeper counts as
            // a drop.
            if (hasFloor(level, next.below())) continue; // Floor one step down.
            return false;                                // Open drop on that side.
        }
        return true;
    }

    /**
     * Free headroom above the feet, and either floor beneath empty feet or a
     * low shape (at most half a block) at the feet.
     */
    private static boolean isStandable(BlockGetter level, BlockPos feet) {
        if (!level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty()) {
            return false;
        }
        // A partial block at the feet, such as a bottom slab, can be stood in.
        VoxelShape at = level.getBlockState(feet).getCollisionShape(level, feet);
        if (at.isEmpty()) return hasFloor(level, feet);
        // Bottom slabs and carpets pass; anything taller than half a block counts as occupied.
        return at.max(Direction.Axis.Y) <= 0.5D;
    }

    private static boolean hasFloor(BlockGetter level, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState state = level.getBlockState(below);
        VoxelShape shape = state.getCollisionShape(level, below);
        // A shape taller than one block, such as a fence, is not floor, because the feet could not
        // rest on its top.
        return !shape.isEmpty() && shape.max(Direction.Axis.Y) <= 1.0D;
    }
}
