/*
 * Defines a hostile ground mob: its attributes, a spawn check, its AI goals, a per-tick peaceful
 * removal and its sounds. Its goals make it chase and bite a target, and otherwise wander and look
 * around. Its target goals pick, in order, whatever hurt it, then the nearest seen player, then
 * the nearest seen Skygrazer. Peaceful difficulty both blocks spawning in checkSpawnRules and
 * removes live ones in tick.
 */
package net.eltarix.upfall.content.mobs.entity;

import net.eltarix.upfall.content.mobs.MobSounds;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Cragmaw — a heavy, hostile ground predator of the islands. It stalks players (and the
 * {@link Skygrazer}s that flee from it), walks up to its target and bites. It does not exist on
 * peaceful.
 */
public class Cragmaw extends PathfinderMob implements Enemy {

    public Cragmaw(EntityType<? extends Cragmaw> type, Level level) {
        super(type, level);
        // Experience dropped when a player kills it.
        this.xpReward = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the base mob attributes and adds its own; knockback resistance 0.5 halves
        // the knockback it takes, and follow range 24 bounds how far it tracks a target.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.26)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.ATTACK_KNOCKBACK, 0.6)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    /** Spawns in the Upfall only, on solid ground, and never on peaceful. */
    public static boolean checkSpawnRules(EntityType<Cragmaw> type, ServerLevelAccessor level,
                                          EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
        // All three must hold, and the difficulty test runs first; requiring a solid block below
        // pos keeps it from spawning in the air or on non-solid blocks.
        return level.getDifficulty() != Difficulty.PEACEFUL
                && level.getLevel().dimension() == ModDimensions.UPFALL
                && level.getBlockState(pos.below()).isSolid();
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win, so staying afloat in water comes before chasing or wandering.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // The false flag drops the chase once the target is out of sight.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.25, false));
        // Wanders at 0.8 of its movement speed, slower than the 1.25 chase above.
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Whoever hurts it comes first, then players, then the grazers it preys on.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The true flag makes it pick only targets it can see.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Skygrazer.class, true));
    }

    @Override
    public void tick() {
        // The spawn check guards only spawning, so a cragmaw that is still alive when the
        // difficulty switches to peaceful is removed here on the server side, after the normal
        // tick.
        super.tick();
        // Peaceful despawn.
        if (!level().isClientSide() && level().getDifficulty() == Difficulty.PEACEFUL) {
            discard();
        }
    }

    // --- Sound routing --------------------------------------------------------

    @Override
    public SoundSource getSoundSource() {
        // Puts its sounds in the hostile category, so that volume setting governs them.
        return SoundSource.HOSTILE;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return MobSounds.CRAGMAW_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return MobSounds.CRAGMAW_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return MobSounds.CRAGMAW_DEATH.get();
    }
}
