/*
 * Hostile flyer of the Upfall dimension that hunts players it can see. The constructor installs an
 * AirSteering.SteerMoveControl, and both goals steer only by setting wanted positions on it.
 * DriftGoal wanders while there is no target; DiveAttackGoal takes over while a live target exists
 * and cycles through CIRCLE, DIVE and CLIMB. The attack goal writes whether it is in DIVE into a
 * synced boolean, and tick reads that flag to choose how fast the mob turns to face its motion. On
 * the server the mob discards itself once difficulty is peaceful.
 */
package net.eltarix.upfall.content.mobs.entity;

import java.util.EnumSet;

import net.eltarix.upfall.compat.mc.UpfallFlyingMob;
import net.eltarix.upfall.content.mobs.MobSounds;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Duskwing — a hostile flyer that circles above players and dives at them.
 * Whether it is currently diving is synchronised via {@link #entityData}.
 */
public class Duskwing extends UpfallFlyingMob implements Enemy {

    private enum Phase {
        /** High orbit above the prey, waiting for a viable dive line. */
        CIRCLE,
        /** Homing plummet toward the prey, cut off after a short time. */
        DIVE,
        /** Recovery climb away from the prey after a hit, then back to orbit. */
        CLIMB
    }

    /**
     * Written only by DiveAttackGoal.enter and stop. It is defined as false in defineSynchedData,
     * so it reads false before any dive.
     */
    private static final EntityDataAccessor<Boolean> DIVING =
            SynchedEntityData.defineId(Duskwing.class, EntityDataSerializers.BOOLEAN);

    /** Height band for spawning and drifting. */
    private static final int MIN_Y = 70;
    /**
     * The spawn check uses strict bounds, so spawns at exactly Y 70 or 240 are rejected, while
     * DriftGoal clamps its waypoints into the inclusive 70..240 range.
     */
    private static final int MAX_Y = 240;

    public Duskwing(EntityType<? extends Duskwing> type, Level level) {
        super(type, level);
        // Inertia 0.1 closes a tenth of the gap between actual and desired velocity each tick.
        // With FLYING_SPEED 0.9 and scale 0.55, cruise speed is 0.495 blocks per tick at modifier
        // 1.0 and about 0.84 at the dive's 1.7.
        this.moveControl = new AirSteering.SteerMoveControl(this, 0.1, 0.55);
        this.xpReward = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 26.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.ATTACK_DAMAGE, 6.75)
                .add(Attributes.ATTACK_KNOCKBACK, 0.8)
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.FLYING_SPEED, 0.9);
    }

    public static boolean checkSpawnRules(EntityType<Duskwing> type, ServerLevelAccessor level,
                                          EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
        // Requires a non-peaceful difficulty, the Upfall dimension, a Y strictly between the band
        // limits, and air at the position and directly above and below it.
        return level.getDifficulty() != Difficulty.PEACEFUL
                && level.getLevel().dimension() == ModDimensions.UPFALL
                && pos.getY() > MIN_Y && pos.getY() < MAX_Y
                && level.getBlockState(pos).isAir()
                && level.getBlockState(pos.above()).isAir()
                && level.getBlockState(pos.below()).isAir();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DIVING, false);
    }

    /** Whether the attack goal is currently in its dive phase. */
    public boolean isDiving() {
        return this.entityData.get(DIVING);
    }

    @Override
    protected void registerGoals() {
        // Priority 1 outranks drifting at 2, and both claim MOVE, so diving preempts wandering
        // while a live target exists.
        this.goalSelector.addGoal(1, new DiveAttackGoal());
        // Waypoints fall within 28 blocks horizontally and 8 vertically at speed 0.8. While a
        // waypoint is still wanted, each check re-picks with 1-in-160 odds.
        this.goalSelector.addGoal(2, new AirSteering.DriftGoal(this, MIN_Y, MAX_Y, 28.0, 8.0, 0.8, 160));
        // The third argument requires sight, so only visible players become targets.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void tick() {
        super.tick();
        // Peaceful despawn.
        if (!level().isClientSide() && level().getDifficulty() == Difficulty.PEACEFUL) {
            discard();
            // Returning here skips the facing update for a mob that has just been removed.
            return;
        }

        // Turn quickly while diving, slowly otherwise.
        AirSteering.faceMotion(this, this.isDiving() ? 25.0F : 8.0F);
    }

    // --- Sound routing --------------------------------------------------------

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.HOSTILE;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Returns true for any distance, so the client renders the mob however far away it is.
        return true;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return MobSounds.DUSKWING_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return MobSounds.DUSKWING_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return MobSounds.DUSKWING_DEATH.get();
    }

    @Override
    public int getAmbientSoundInterval() {
        return 200;
    }

    /**
     * The hunt: orbit above the prey, dive once it is overhead and in sight,
     * then climb away after a hit and repeat.
     */
    private class DiveAttackGoal extends Goal {

        /**
         * Reset to CIRCLE by start on every activation, so a new hunt never resumes mid-dive.
         */
        private Phase phase = Phase.CIRCLE;
        /**
         * Incremented before the switch, so the first tick of a phase sees 1. All phase time
         * limits count against this value.
         */
        private int phaseTicks;
        /** Randomized per orbit. */
        private int circleDuration;
        /**
         * Orbit angle in radians with a random start. Adding 0.09 per tick completes a lap in
         * about 70 ticks (2π / 0.09 ≈ 69.8).
         */
        private double angle;
        /**
         * Horizontal break-off offset, 10 blocks long, fixed at the moment of a hit and reused
         * through CLIMB.
         */
        private Vec3 retreat = Vec3.ZERO;

        DiveAttackGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = Duskwing.this.getTarget();
            return target != null && target.isAlive();
        }

        @Override
        public boolean canContinueToUse() {
            // Reuses canUse, so the goal ends as soon as the target is cleared or dies.
            return canUse();
        }

        @Override
        public void start() {
            enter(Phase.CIRCLE);
            this.angle = Duskwing.this.getRandom().nextDouble() * Math.PI * 2;
        }

        @Override
        public void stop() {
            // Clears the flag so a hunt cut off mid-dive does not leave the fast 25-degree turn
            // rate in effect.
            Duskwing.this.entityData.set(DIVING, false);
        }

        private void enter(Phase next) {
            this.phase = next;
            this.phaseTicks = 0;
            // Every phase change funnels through here, so the synced flag is true exactly while in
            // DIVE.
            Duskwing.this.entityData.set(DIVING, next == Phase.DIVE);
            if (next == Phase.CIRCLE) {
                // Each new orbit lasts at least 50 to 99 ticks before a dive is considered.
                this.circleDuration = 50 + Duskwing.this.getRandom().nextInt(50);
            }
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Runs tick every game tick, so the tick-based limits (circleDuration, 40, 25) measure
            // real ticks.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = Duskwing.this.getTarget();
            if (target == null) {
                return; // canContinueToUse stops us; nothing to steer for
            }
            this.phaseTicks++;
            switch (phase) {
                case CIRCLE -> {
                    this.angle += 0.09;
                    double radius = 6.5;
                    // Orbits 7 blocks above the target's feet, bobbing ±1 block on a sine with a
                    // period of about 42 ticks (2π / 0.15).
                    double orbitY = target.getY() + 7.0 + Math.sin(this.phaseTicks * 0.15);
                    Duskwing.this.getMoveControl().setWantedPosition(
                            target.getX() + Math.cos(this.angle) * radius,
                            orbitY,
                            target.getZ() + Math.sin(this.angle) * radius,
                            1.0);
                    // Strike only out of a real overhead position.
                    boolean overhead = Duskwing.this.getY() > target.getY() + 3.0
                            && Duskwing.this.distanceToSqr(target.getX(), Duskwing.this.getY(), target.getZ()) < 18.0 * 18.0;
                    // A dive needs all three conditions: orbit time used up, more than 3 blocks
                    // above the target within 18 blocks horizontally (measured at the mob's own
                    // Y), and line of sight.
                    if (this.phaseTicks > this.circleDuration && overhead && Duskwing.this.hasLineOfSight(target)) {
                        enter(Phase.DIVE);
                    }
                }
                case DIVE -> {
                    // Homes on the target's mid-height at modifier 1.7, re-aimed each tick as the
                    // target moves.
                    Duskwing.this.getMoveControl().setWantedPosition(
                            target.getX(), target.getY(0.5), target.getZ(), 1.7);
                    Duskwing.this.getLookControl().setLookAt(target, 30.0F, 30.0F);
                    // Contact counts when the mob's box, grown by 0.35 on each side, overlaps the
                    // target's box.
                    if (Duskwing.this.getBoundingBox().inflate(0.35).intersects(target.getBoundingBox())) {
                        Duskwing.this.doHurtTarget(getServerLevel(Duskwing.this.level()), target);
                        // Break off away from the target horizontally, then climb.
                        Vec3 away = Duskwing.this.position().subtract(target.position()).multiply(1, 0, 1);
                        // If the mob is directly above the target, the offset falls back to +X to
                        // avoid normalizing a zero vector. Example: mob 3 east and 4 north of the
                        // target gives (3,0,-4), normalized to (0.6,0,-0.8), then scaled to
                        // (6,0,-8).
                        this.retreat = (away.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : away.normalize()).scale(10.0);
                        enter(Phase.CLIMB);
                    } else if (this.phaseTicks > 40 || Duskwing.this.horizontalCollision) {
                        enter(Phase.CIRCLE); // dive took too long, or ran into terrain
                    }
                }
                case CLIMB -> {
                    // Climbs toward 11 blocks above the target, shifted by the retreat offset, at
                    // modifier 1.2.
                    Duskwing.this.getMoveControl().setWantedPosition(
                            target.getX() + retreat.x, target.getY() + 11.0, target.getZ() + retreat.z, 1.2);
                    // Climbing lasts at most 25 ticks, or ends early on a wall hit, before a fresh
                    // orbit with a new random duration.
                    if (this.phaseTicks > 25 || Duskwing.this.horizontalCollision) {
                        enter(Phase.CIRCLE);
                    }
                }
            }
        }
    }
}
