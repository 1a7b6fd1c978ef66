/*
 * Drives one satellite of a Fold Warden through a cycle synced as an integer mode. The warden
 * binds it with an orbit index, and each server AI step resolves the warden by UUID. In ORBIT it
 * steers toward a phase-shifted circling point. slam sets a target and enters MARK, which hovers
 * above the target and then switches to DIVE. DIVE descends until it reaches the target height,
 * touches ground or runs out of time, then impact damages nearby entities and RISE returns it to
 * orbit. Without a live warden it slows down and is eventually discarded.
 */
package net.eltarix.upfall.content.reliquary.boss;

import java.util.UUID;

import javax.annotation.Nullable;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.compat.mc.UpfallFlyingMob;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.reliquary.ReliquarySounds;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A satellite bound to a <b>Fold Warden</b>.
 *
 * <p>The warden assigns it a mode: circle the boss at a
 * fixed radius (orbit), mark a point on the ground, dive
 * straight into that point, then rise back to its orbit.
 * The dive is an area-of-effect slam, not a projectile.
 *
 * <p>A satellite whose warden is gone slows down and is
 * discarded after 100 ticks.
 */
public class FoldSatellite extends UpfallFlyingMob implements Enemy {

    public enum Mode { ORBIT, MARK, DIVE, RISE }

    /**
     * Holds the ordinal of Mode so clients see the same mode as the server.
     */
    private static final EntityDataAccessor<Integer> MODE =
            SynchedEntityData.defineId(FoldSatellite.class, EntityDataSerializers.INT);

    private static final int MARK_TICKS = 30;   // time between locking a point and diving into it
    private static final int DIVE_TICKS = 24;   // maximum length of a dive
    private static final int RISE_TICKS = 30;

    private static final double ORBIT_RADIUS = 5.5;
    private static final float SLAM_DAMAGE = 8.8f;
    private static final double SLAM_RADIUS = 2.5;

    @Nullable
    private UUID ownerId;
    /**
     * Orbit slot set by bind. It sets the phase offset and the height side in orbitPoint.
     */
    private int index;
    /**
     * Ticks spent in the current mode. enter resets it, and it advances only while the warden is
     * alive.
     */
    private int modeTicks;
    /**
     * Consecutive ticks without a live warden. It is reset as soon as the warden resolves again.
     */
    private int orphanTicks;

    /** Point the current dive aims at. */
    private Vec3 slamTarget = Vec3.ZERO;

    public FoldSatellite(EntityType<? extends FoldSatellite> type, Level level) {
        super(type, level);
        xpReward = 5;
        // Together with removeWhenFarAway returning false, this keeps the satellite from
        // despawning while the fight is away from players.
        setPersistenceRequired();
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return UpfallFlyingMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    void bind(FoldWarden owner, int index) {
        this.ownerId = owner.getUUID();
        this.index = index;
    }

    public boolean isOwnedBy(FoldWarden owner) {
        return owner.getUUID().equals(ownerId);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(MODE, Mode.ORBIT.ordinal());
    }

    public Mode mode() {
        // Clamps the synced value, so an out-of-range integer maps to ORBIT or RISE instead of
        // throwing.
        return Mode.values()[Mth.clamp(entityData.get(MODE), 0, Mode.values().length - 1)];
    }

    private void enter(Mode mode) {
        entityData.set(MODE, mode.ordinal());
        modeTicks = 0;
    }

    public boolean isIdle() {
        return mode() == Mode.ORBIT;
    }

    /** Sends the satellite into a dive, onto an explicit point. */
    void slam(Vec3 target) {
        // Calling slam in any mode restarts the cycle from MARK and resets the timer.
        this.slamTarget = target;
        enter(Mode.MARK);
        playSound(ReliquarySounds.WARDEN_SLAM_CHARGE.get(), 1.5f, 1.0f);
    }

    @Override
    public void tick() {
        // No clip while moving: satellites pass through blocks.
        this.noPhysics = true;
        // noPhysics is on only during super.tick, so movement ignores blocks and the flag is off
        // again for every other check.
        super.tick();
        this.noPhysics = false;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);

        FoldWarden owner = owner();
        if (owner == null) {
            // The pre-increment discards the satellite on the 101st tick without a warden. Damping
            // by 0.8 per tick leaves about 11 percent of the speed after 10 ticks.
            if (++orphanTicks > 100) {
                discard();
            }
            // Without a live warden the satellite just slows to a stop.
            setDeltaMovement(getDeltaMovement().scale(0.8));
            return;
        }
        orphanTicks = 0;
        modeTicks++;

        switch (mode()) {
            case ORBIT -> steer(orbitPoint(owner), 0.25);
            case MARK -> {
                // The hover point is 7 blocks above the target. A ring is drawn every 4 ticks, and
                // after MARK_TICKS the dive starts.
                steer(slamTarget.add(0, 7, 0), 0.30); // hover above the target before diving onto it
                if (modeTicks % 4 == 0) {
                    ring(slamTarget, SLAM_RADIUS);
                }
                if (modeTicks >= MARK_TICKS) {
                    enter(Mode.DIVE);
                    playSound(ReliquarySounds.WYRM_DIVE.get(), 1.5f, 1.2f);
                }
            }
            case DIVE -> {
                // Velocity is reset each tick to 1.1 blocks per tick aimed straight at the target,
                // so a 7-block drop takes about 7 ticks.
                setDeltaMovement(slamTarget.subtract(position()).normalize().scale(1.1));
                BlockPos below = BlockPos.containing(getX(), getY() - 0.2, getZ());
                boolean grounded = !level().getBlockState(below).getCollisionShape(level(), below).isEmpty();
                // Three exits: reaching 0.2 above the target height, a block with collision just
                // below, or the DIVE_TICKS cap. impact always runs before RISE.
                if (getY() <= slamTarget.y + 0.2 || grounded || modeTicks >= DIVE_TICKS) {
                    impact(owner);
                    enter(Mode.RISE);
                }
            }
            case RISE -> {
                // A weaker pull than ORBIT's 0.25, so the climb back is gradual. After RISE_TICKS
                // the satellite becomes idle again.
                steer(orbitPoint(owner), 0.12);
                if (modeTicks >= RISE_TICKS) {
                    enter(Mode.ORBIT);
                }
            }
        }
    }

    /** Each satellite keeps its own phase and height, so a pack of four is a spread, not a clump. */
    private Vec3 orbitPoint(FoldWarden owner) {
        // A step of 0.035 rad per tick makes one lap in about 180 ticks. Indices 0 to 3 sit a
        // quarter turn apart, and even indices fly 1 block lower and odd ones 1 block higher, plus
        // a 1.2-block bob.
        double angle = owner.tickCount * 0.035 + index * (Math.PI / 2);
        double bob = Math.sin(owner.tickCount * 0.07 + index * 1.3) * 1.2;
        return new Vec3(
                owner.getX() + Math.cos(angle) * ORBIT_RADIUS,
                owner.getY(0.55) + bob + (index % 2 == 0 ? -1.0 : 1.0),
                owner.getZ() + Math.sin(angle) * ORBIT_RADIUS);
    }

    /**
     * Proportional pull toward the point, capped at 1.2 blocks per tick. Example: 8 blocks away at
     * strength 0.25 gives 2.0, which is cut to 1.2.
     */
    private void steer(Vec3 point, double strength) {
        Vec3 delta = point.subtract(position());
        Vec3 motion = delta.scale(strength);
        if (motion.length() > 1.2) {
            motion = motion.normalize().scale(1.2);
        }
        setDeltaMovement(motion);
    }

    private void ring(Vec3 center, double radius) {
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        for (int i = 0; i < 16; i++) {
            // 16 particles spaced PI / 8 apart make a full circle at the slam radius.
            double angle = i * Math.PI / 8;
            level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(),
                    center.x + Math.cos(angle) * radius, center.y + 0.1,
                    center.z + Math.sin(angle) * radius, 1, 0, 0.02, 0, 0);
        }
    }

    /** Area damage and knockback around the landing point. */
    private void impact(FoldWarden owner) {
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        level.playSound(null, getX(), getY(), getZ(), ReliquarySounds.WARDEN_SLAM.get(),
                SoundSource.HOSTILE, 1.5f, 1.0f);
        level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(),
                getX(), getY(), getZ(), 40, 1.2, 0.3, 1.2, 0.15);

        // Damage is credited to the warden, not to the satellite.
        DamageSource source = damageSources().mobAttack(owner);
        // The hit area is the bounding box widened by 2.5 horizontally and 1.5 vertically, so it
        // is a box, not a circle. Other satellites and wardens are never hit.
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(SLAM_RADIUS, 1.5, SLAM_RADIUS),
                e -> !(e instanceof FoldSatellite) && !(e instanceof FoldWarden) && e.isAlive())) {
            if (McEntities.hurt(victim, source, SLAM_DAMAGE)) {
                Vec3 push = victim.position().subtract(position()).multiply(1, 0, 1);
                // A victim standing at the centre has no horizontal direction, so knockback is
                // skipped rather than given a zero vector. knockback pushes opposite to the
                // direction it receives, so the negated vector sends victims away from the
                // satellite.
                if (push.lengthSqr() > 1e-4) {
                    victim.knockback(0.8, -push.x, -push.z);
                }
            }
        }
    }

    @Nullable
    private FoldWarden owner() {
        if (ownerId == null || !(level() instanceof ServerLevel level)) {
            return null;
        }
        // Resolved by UUID on every step. A missing entity, a dead warden or an entity of another
        // type all count as no owner.
        return level.getEntity(ownerId) instanceof FoldWarden warden && warden.isAlive() ? warden : null;
    }

    /**
     * Only the owner link and the orbit index are written. The owner is written only once bound.
     */
    private void save(DataOut out) {
        if (ownerId != null) {
            out.putUUID("Owner", ownerId);
        }
        out.putInt("Index", index);
    }

    private void load(DataIn in) {
        // An absent Owner leaves ownerId unchanged, and a missing Index falls back to slot 0.
        in.getUUID("Owner").ifPresent(id -> this.ownerId = id);
        this.index = in.getIntOr("Index", 0);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        save(DataOut.of(output));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        load(DataIn.of(input));
    }

    @Override
    public boolean removeWhenFarAway(double dist) {
        // Together with the persistence flag set in the constructor, distance never removes the
        // satellite.
        return false;
    }

    @Override
    public boolean causeFallDamage(double height, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double dist) {
        return true;
    }
}
