/*
 * Skyray is a flying mob that spawns only in Upfall's open air and glides between random nearby
 * points. GlideGoal picks an open-air point and hands it to the move control through
 * setWantedPosition. Each tick, GlideMoveControl eases the delta-movement toward that point and
 * drops back to WAIT near it or after a horizontal collision, which lets the goal pick again.
 * tick() then turns the yaw, body and head toward the direction of flight.
 */
package net.eltarix.upfall.entity;

import java.util.EnumSet;

import net.eltarix.upfall.compat.mc.UpfallFlyingMob;
import net.eltarix.upfall.registry.ModSounds;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * A flyer that glides through Upfall's open air. It uses no navigation:
 * the AI only sets a wanted position and {@link GlideMoveControl} eases
 * the delta-movement towards it each tick, with a small sinusoidal bob.
 */
public class Skyray extends UpfallFlyingMob {

    /**
     * The glide band is exclusive for spawning (checkSpawnRules uses strict comparisons) but
     * inclusive for glide targets (GlideGoal clamps into it).
     */
    private static final int MIN_GLIDE_Y  = 72;
    private static final int MAX_GLIDE_Y  = 240;

    public Skyray(EntityType<? extends Skyray> type, Level level) {
        super(type, level);
        // Replacing the default controller means every setWantedPosition call is handled by
        // GlideMoveControl's easing rather than ground movement.
        this.moveControl = new GlideMoveControl(this);
        this.xpReward = 2;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 12.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.FLYING_SPEED, 0.60);
    }

    public static boolean checkSpawnRules(EntityType<Skyray> type, ServerLevelAccessor level,
                                          EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
        // Spawning needs the Upfall dimension, a height strictly inside the band, and a column of
        // three air blocks centred on pos.
        return level.getLevel().dimension() == ModDimensions.UPFALL
                && pos.getY() > MIN_GLIDE_Y && pos.getY() < MAX_GLIDE_Y
                && level.getBlockState(pos).isAir()
                && level.getBlockState(pos.below()).isAir()
                && level.getBlockState(pos.above()).isAir();
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new GlideGoal(this));
    }

    @Override
    public void tick() {
        super.tick();

        // Face the direction of flight smoothly.
        Vec3 velocity = getDeltaMovement();
        // A squared horizontal speed of 1.0E-4 means 0.01 blocks per tick; below that atan2 gives
        // a meaningless heading, so the rotation is left alone.
        if (velocity.horizontalDistanceSqr() > 1.0E-4) {
            // atan2(z, x) measures from +X; subtracting 90 gives Minecraft yaw. For example,
            // velocity (0, 0, 1) gives 90 - 90 = 0, which faces +Z.
            float targetYaw = (float) (Mth.atan2(velocity.z, velocity.x) * Mth.RAD_TO_DEG) - 90.0f;
            // Turning is capped at 4 degrees per tick, so a full reversal takes 45 ticks.
            setYRot(Mth.approachDegrees(getYRot(), targetYaw, 4.0f));
            yBodyRot = getYRot();
            yHeadRot = getYRot();
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.SKYRAY_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.SKYRAY_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.SKYRAY_DEATH.get();
    }

    @Override
    protected float getSoundVolume() {
        return 0.6f;
    }

    // Rare ambient call (~12 s between calls).
    @Override
    public int getAmbientSoundInterval() {
        // 240 ticks is the mean gap passed to the ambient sound roll.
        return 240;
    }

    /**
     * Glide controller: eases the entity's delta-movement towards the
     * wanted position and bobs it gently, so Skyrays swoop smoothly
     * instead of stair-stepping with a ground controller.
     */
    static class GlideMoveControl extends MoveControl {
        private final Skyray skyray;

        GlideMoveControl(Skyray skyray) {
            super(skyray);
            this.skyray = skyray;
        }

        @Override
        public void tick() {
            if (this.operation != MoveControl.Operation.MOVE_TO) {
                return;
            }
            Vec3 toTarget = new Vec3(this.wantedX - skyray.getX(),
                    this.wantedY - skyray.getY(),
                    this.wantedZ - skyray.getZ());
            double distance = toTarget.length();
            // WAIT makes hasWanted false, so GlideGoal.canUse passes on its next check and a new
            // target is chosen.
            if (distance < 2.0 || skyray.horizontalCollision) {
                this.operation = MoveControl.Operation.WAIT;
                return;
            }
            // At the base FLYING_SPEED of 0.60 and modifier 1.0, the cruise speed is 0.60 × 1.0 ×
            // 0.4 = 0.24 blocks per tick.
            double speed = skyray.getAttributeValue(Attributes.FLYING_SPEED) * this.speedModifier * 0.4;
            // Dividing by distance normalises toTarget, so desired has length speed in the
            // target's direction.
            Vec3 desired = toTarget.scale(speed / distance);
            // Gentle bob so the glide reads as alive rather than robotic.
            double bob = Math.sin(skyray.tickCount * 0.08) * 0.015;
            Vec3 current = skyray.getDeltaMovement();
            // Velocity closes only 4% of the gap to desired each tick. From rest with desired
            // 0.24, the first tick yields 0.0096. The bob adds up to ±0.015 vertically, with a
            // period of about 78.5 ticks.
            skyray.setDeltaMovement(current.add(desired.subtract(current).scale(0.04)).add(0.0, bob, 0.0));
        }
    }

    static class GlideGoal extends Goal {

        private final Skyray skyray;

        GlideGoal(Skyray skyray) {
            this.skyray = skyray;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            MoveControl moveControl = skyray.getMoveControl();
            // The goal fires whenever there is no target, and otherwise has a 1-in-200 chance per
            // check to re-target mid-glide.
            return !moveControl.hasWanted() || skyray.getRandom().nextInt(200) == 0;
        }

        @Override
        public boolean canContinueToUse() {
            // The goal is one-shot: start() sets the target, and the goal ends at once, leaving
            // the flying to the move control.
            return false;
        }

        @Override
        public void start() {
            RandomSource random = skyray.getRandom();
            // Glide to a nearby point within the glide band. Retry a few
            // times to find open air.
            for (int attempt = 0; attempt < 8; attempt++) {
                // Each attempt offsets up to ±28 blocks horizontally and ±8 vertically. If all 8
                // attempts fail, no new wanted position is set.
                double dx = (random.nextDouble() * 2.0 - 1.0) * 28.0;
                double baseY = skyray.getY() + (random.nextDouble() * 2.0 - 1.0) * 8.0;
                double dz = (random.nextDouble() * 2.0 - 1.0) * 28.0;
                double y = Mth.clamp(baseY, MIN_GLIDE_Y, MAX_GLIDE_Y);
                double x = skyray.getX() + dx;
                double z = skyray.getZ() + dz;
                if (isOpenAir(x, y, z)) {
                    skyray.getMoveControl().setWantedPosition(x, y, z, 1.0);
                    return;
                }
            }
        }

        /** {@code true} when the target block, its neighbours above and below, and the midpoint are air. */
        private boolean isOpenAir(double x, double y, double z) {
            var target = BlockPos.containing(x, y, z);
            // The midpoint is a single sampled block halfway between the Skyray and the target.
            var midpoint = BlockPos.containing((x + skyray.getX()) / 2.0, (y + skyray.getY()) / 2.0, (z + skyray.getZ()) / 2.0);
            for (var pos : new net.minecraft.core.BlockPos[]{target, target.above(), target.below(), midpoint}) {
                if (!skyray.level().getBlockState(pos).isAir()) {
                    return false;
                }
            }
            return true;
        }
    }
}
