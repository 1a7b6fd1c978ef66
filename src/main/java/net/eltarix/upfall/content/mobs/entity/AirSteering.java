package net.eltarix.upfall.content.mobs.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Shared movement steering for flying Upfall mobs: an inertia-based move control,
 * a helper that turns the mob to face its travel direction, and a wandering goal
 * that picks open-air waypoints.
 */
public final class AirSteering {

    private AirSteering() {
    }

    /**
     * Flying move control that steers the mob's actual velocity vector toward the
     * desired point (a first-order lag), rather than snapping a scaled-down delta.
     */
    public static class SteerMoveControl extends MoveControl {

        private final double inertia;
        private final double speedScale;

        /** @param inertia how quickly velocity re-aims per tick (0..1, lower = floatier). */
        public SteerMoveControl(Mob mob, double inertia, double speedScale) {
            super(mob);
            this.inertia = inertia;
            this.speedScale = speedScale;
        }

        @Override
        public void tick() {
            // Only an active MOVE_TO steers. After WAIT the velocity is left as it was and is not
            // damped here.
            if (operation != MoveControl.Operation.MOVE_TO) {
                return;
            }
            Vec3 toTarget = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
            double distance = toTarget.length();
            // Stops within 1 block, or within 3 blocks while pressed against a wall, so the mob
            // neither jitters around the point nor grinds into terrain next to it. Below 1 block
            // the distance is also never near zero when it is divided by.
            if (distance < 1.0 || (mob.horizontalCollision && distance < 3.0)) {
                operation = MoveControl.Operation.WAIT;
                return;
            }
            double speed = mob.getAttributeValue(Attributes.FLYING_SPEED) * speedModifier * speedScale;
            // Rescales the unit direction to the speed, so the desired velocity's length is speed
            // whatever the distance. A target 20 blocks away with speed 0.5 gives a factor of
            // 0.025.
            Vec3 desired = toTarget.scale(speed / distance);
            Vec3 motion = mob.getDeltaMovement();
            // Moves the current velocity a fraction of the way toward the desired one each tick.
            // With inertia 0.1, a motion of 0 and a desired 0.5 become 0.05, then 0.095: the gap
            // shrinks by 10% per tick, so turns are curved instead of instant.
            mob.setDeltaMovement(motion.add(desired.subtract(motion).scale(inertia)));
        }
    }

    /** Banks the mob's yaw toward its horizontal travel direction, turning at most {@code maxDegrees} per tick. */
    public static void faceMotion(Mob mob, float maxDegrees) {
        Vec3 motion = mob.getDeltaMovement();
        if (motion.horizontalDistanceSqr() > 1.0e-4) {
            // atan2 gives the angle from +X, and Minecraft yaw 0 faces +Z, hence the -90. Very
            // small motions are skipped above because their direction is noise and would make the
            // mob spin.
            float targetYaw = (float) (Mth.atan2(motion.z, motion.x) * (float) (180.0 / Math.PI)) - 90.0F;
            mob.setYRot(Mth.approachDegrees(mob.getYRot(), targetYaw, maxDegrees));
            mob.yBodyRot = mob.getYRot();
            mob.yHeadRot = mob.getYRot();
        }
    }

    /**
     * Whether a point, the blocks directly above and below it, and the midpoint
     * between it and the mob are all clear of collision shapes.
     */
    static boolean freeOfRock(Mob mob, double x, double y, double z) {
        BlockPos center = BlockPos.containing(x, y, z);
        // The midpoint check is a cheap guard against a waypoint on the far side of a wall. It is
        // a single sample, so thin walls away from the midpoint are not caught.
        BlockPos mid = BlockPos.containing((x + mob.getX()) / 2, (y + mob.getY()) / 2, (z + mob.getZ()) / 2);
        for (BlockPos pos : new BlockPos[] { center, center.above(), center.below(), mid }) {
            if (!mob.level().getBlockState(pos).getCollisionShape(mob.level(), pos).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wandering that picks waypoints within a vertical band, choosing a new one when
     * the mob has no wanted position or, otherwise, at random with 1-in-restlessness odds.
     */
    static class DriftGoal extends Goal {

        private final Mob mob;
        private final int minY;
        private final int maxY;
        private final double range;
        private final double verticalRange;
        private final double speed;
        private final int restlessness;

        DriftGoal(Mob mob, int minY, int maxY, double range, double verticalRange, double speed, int restlessness) {
            this.mob = mob;
            this.minY = minY;
            this.maxY = maxY;
            this.range = range;
            this.verticalRange = verticalRange;
            this.speed = speed;
            this.restlessness = restlessness;
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // The first clause retargets at once when the mob is idle. restlessness must be
            // positive, or nextInt throws.
            return !mob.getMoveControl().hasWanted() || mob.getRandom().nextInt(restlessness) == 0;
        }

        @Override
        public boolean canContinueToUse() {
            // Runs for one tick only: start() sets a waypoint and SteerMoveControl carries it out,
            // so the goal releases MOVE right away.
            return false;
        }

        @Override
        public void start() {
            RandomSource random = mob.getRandom();
            // Up to 8 random tries. If all hit rock, no waypoint is set and canUse retries on a
            // later tick.
            for (int attempt = 0; attempt < 8; attempt++) {
                double goalX = mob.getX() + (random.nextDouble() * 2 - 1) * range;
                // Only the height is clamped to the band. The horizontal offset is up to ±range on
                // each axis, so waypoints fill a square, not a circle.
                double goalY = Mth.clamp(mob.getY() + (random.nextDouble() * 2 - 1) * verticalRange, minY, maxY);
                double goalZ = mob.getZ() + (random.nextDouble() * 2 - 1) * range;
                if (freeOfRock(mob, goalX, goalY, goalZ)) {
                    mob.getMoveControl().setWantedPosition(goalX, goalY, goalZ, speed);
                    return;
                }
            }
        }
    }
}
