package net.eltarix.upfall.content.mobs.entity;

import java.util.EnumSet;

import net.eltarix.upfall.compat.mc.UpfallFlyingMob;
import net.eltarix.upfall.content.mobs.MobSounds;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mistjelly — a slow drifting flyer living above the mist. When hurt by a living
 * attacker it targets it and rallies nearby Mistjellies; its sting slows.
 */
public class Mistjelly extends UpfallFlyingMob {

    /** Slowness duration on a clean sting, in ticks (4 seconds). */
    private static final int SLOW_DURATION = 80;
    /** Ticks between allowed stings (1.2 seconds). */
    private static final int STING_COOLDOWN = 24;
    /** Height band for spawning and drifting. */
    public static final int MIN_Y = 36;
    public static final int MAX_Y = 72;

    private int stingCooldown;
    /** Tick at which this mob was last rallied onto an attacker. */
    private int rallyTimestamp;

    public Mistjelly(EntityType<? extends Mistjelly> type, Level level) {
        super(type, level);
        // Inertia 0.05 is half that of Duskwing, so this mob turns more slowly and floats.
        this.moveControl = new AirSteering.SteerMoveControl(this, 0.05, 0.4);
        this.xpReward = 4;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.FOLLOW_RANGE, 20.0)
                .add(Attributes.FLYING_SPEED, 0.5);
    }

    public static boolean checkSpawnRules(EntityType<Mistjelly> type, ServerLevelAccessor level,
                                          EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
        // Unlike Duskwing the bounds are inclusive (36..72), and there is no difficulty check
        // here.
        if (level.getLevel().dimension() != ModDimensions.UPFALL || pos.getY() < MIN_Y || pos.getY() > MAX_Y) {
            return false;
        }
        // Needs air or mist here, and a mist or dense cloud block within 24 blocks below.
        BlockState state = level.getBlockState(pos);
        // Mist counts as open space, so jellies may spawn inside the mist layer.
        if (!state.isAir() && !state.is(ModBlocks.MIST.get())) {
            return false;
        }
        // Checks 24 blocks downward, one block at a time, and stops at the first mist or dense
        // cloud block.
        for (int depth = 1; depth <= 24; depth++) {
            BlockState below = level.getBlockState(pos.below(depth));
            if (below.is(ModBlocks.MIST.get()) || below.is(ModBlocks.DENSE_CLOUD.get())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void registerGoals() {
        // Stinging takes priority over drifting while a target is set.
        this.goalSelector.addGoal(1, new StingGoal());
        this.goalSelector.addGoal(2, new AirSteering.DriftGoal(this, MIN_Y, MAX_Y, 14.0, 5.0, 0.6, 120));
    }

    /**
     * When hurt by a living attacker, targets it and sets it as the target of every
     * Mistjelly within 12 blocks that has no target yet.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        // Only when damage was actually applied, and only on the server. Indirect sources count
        // through getEntity, so the shooter is targeted, not the projectile.
        if (hurt && !level().isClientSide() && source.getEntity() instanceof LivingEntity attacker && attacker.isAlive()) {
            setTarget(attacker);
            // The box includes this mob itself, but its target was just set, so the null check
            // skips it. Mistjellies that already have a target keep it.
            for (Mistjelly nearby : level().getEntitiesOfClass(Mistjelly.class, getBoundingBox().inflate(12.0))) {
                if (nearby.getTarget() == null) {
                    nearby.setTarget(attacker);
                    nearby.rallyTimestamp = nearby.tickCount;
                }
            }
        }
        return hurt;
    }

    @Override
    public void tick() {
        super.tick();
        // Drop the target once it dies, moves beyond 30 blocks, or 600 ticks pass
        // since this mob was last hurt by a mob or rallied.
        LivingEntity target = getTarget();
        if (!level().isClientSide() && target != null
                && (!target.isAlive() || distanceToSqr(target) > 30.0 * 30.0
                        || tickCount - Math.max(getLastHurtByMobTimestamp(), rallyTimestamp) > 600)) {
            setTarget(null);
        }
        // The cooldown counts down on both sides, but only the server-side value gates stings.
        if (stingCooldown > 0) {
            stingCooldown--;
        }
        if (!level().isClientSide()) {
            setAggressive(getTarget() != null);
        }
        // Slowly turn toward the horizontal travel direction.
        AirSteering.faceMotion(this, 3.0F);
    }

    /**
     * Drift toward the target and sting on contact, with a cooldown between stings.
     */
    private class StingGoal extends Goal {

        StingGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = Mistjelly.this.getTarget();
            return target != null && target.isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = Mistjelly.this.getTarget();
            if (target == null) {
                return;
            }
            Mistjelly.this.getMoveControl().setWantedPosition(
                    target.getX(), target.getY(0.6), target.getZ(), 1.3);
            // Contact is tested every tick. The cooldown is set before the hit, so a sting that
            // fails still uses up the 24 ticks.
            if (Mistjelly.this.stingCooldown == 0
                    && Mistjelly.this.getBoundingBox().inflate(0.5).intersects(target.getBoundingBox())) {
                Mistjelly.this.stingCooldown = STING_COOLDOWN;
                if (Mistjelly.this.doHurtTarget(getServerLevel(Mistjelly.this.level()), target)) {
                    // Slowness II on a successful sting.
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, SLOW_DURATION, 1), Mistjelly.this);
                }
            }
        }
    }

    // --- Sound routing --------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return MobSounds.MISTJELLY_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return MobSounds.MISTJELLY_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return MobSounds.MISTJELLY_DEATH.get();
    }

    /** Slightly quieter than default. */
    @Override
    protected float getSoundVolume() {
        return 0.7F;
    }

    @Override
    public int getAmbientSoundInterval() {
        return 280;
    }
}
