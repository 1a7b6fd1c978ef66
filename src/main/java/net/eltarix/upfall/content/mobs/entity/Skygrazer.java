/*
 * Ground animal of the Upfall dimension that spawns on Skygrass and prefers walking on it. Its
 * goals split by age: babies panic when hurt, while adults pick their attacker as target through
 * the age-gated HurtByTargetGoal, which then drives MeleeAttackGoal. All ages flee Cragmaw.
 * Tempting, feeding and breeding share one food test, and bred offspring come from the registered
 * Skygrazer type.
 */
package net.eltarix.upfall.content.mobs.entity;

import net.eltarix.upfall.content.mobs.MobEntities;
import net.eltarix.upfall.content.mobs.MobSounds;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;

/**
 * Skygrazer — a grazing animal that avoids {@link Cragmaw}. Adults fight back
 * when hurt, babies panic. Bred with cloudberries or gildfruit.
 */
public class Skygrazer extends Animal {

    public Skygrazer(EntityType<? extends Skygrazer> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.xpReward = 2;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 22.0)
                .add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.ATTACK_KNOCKBACK, 1.2)
                .add(Attributes.FOLLOW_RANGE, 20.0);
    }

    /** Spawns only in the Upfall, on top of a Skygrass block. */
    public static boolean checkSpawnRules(EntityType<Skygrazer> type, ServerLevelAccessor level,
                                          EntitySpawnReason spawnType, BlockPos pos, RandomSource random) {
        // Unlike the flyers, this rule checks neither difficulty nor height; only the dimension
        // and the block underfoot matter.
        return level.getLevel().dimension() == ModDimensions.UPFALL
                && level.getBlockState(pos.below()).is(ModBlocks.SKYGRASS_BLOCK.get());
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Flees Cragmaw within 12 blocks, at modifier 1.2 when far from it and 1.5 when close.
        this.goalSelector.addGoal(1, new AvoidEntityGoal<>(this, Cragmaw.class, 12.0F, 1.2, 1.5));
        // Panic only as a baby — adults fight back instead.
        this.goalSelector.addGoal(1, new PanicGoal(this, 1.6) {
            @Override
            public boolean canUse() {
                // Shares priority 1 with avoidance. For adults this returns false, so they never
                // panic.
                return Skygrazer.this.isBaby() && super.canUse();
            }
        });
        // Speed modifier 1.3. The true flag keeps chasing a target out of sight. This goal's only
        // target source is the hurt-by goal below.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, true));
        this.goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        // Uses the same predicate as isFood, so any item that tempts is also accepted for
        // breeding. False means sudden player movement does not scare it off.
        this.goalSelector.addGoal(4, new TemptGoal(this, 1.1, Skygrazer::isBreedingFood, false));
        this.goalSelector.addGoal(5, new FollowParentGoal(this, 1.1));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // Retaliate against attackers, adults only.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                // Babies never retaliate, which keeps the melee goal idle for them.
                return !Skygrazer.this.isBaby() && super.canUse();
            }
        });
    }

    // --- Breeding wiring -------------------------------------------------------

    @Override
    public boolean isFood(ItemStack stack) {
        // Delegates so feeding and breeding accept exactly the items that tempt.
        return isBreedingFood(stack);
    }

    private static boolean isBreedingFood(ItemStack stack) {
        return stack.is(ModItems.CLOUDBERRY.get()) || stack.is(ModItems.GILDFRUIT.get());
    }

    @Override
    public Skygrazer getBreedOffspring(ServerLevel level, AgeableMob other) {
        return MobEntities.SKYGRAZER.get().create(level, EntitySpawnReason.BREEDING);
    }

    /** Prefers walking onto Skygrass blocks. */
    @Override
    public float getWalkTargetValue(BlockPos pos, LevelReader level) {
        // Skygrass underfoot scores a flat 10; any other position falls back to the inherited
        // score, so strolling leans toward Skygrass.
        return level.getBlockState(pos.below()).is(ModBlocks.SKYGRASS_BLOCK.get())
                ? 10.0F : super.getWalkTargetValue(pos, level);
    }

    // --- Sound routing ---------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return MobSounds.SKYGRAZER_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return MobSounds.SKYGRAZER_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return MobSounds.SKYGRAZER_DEATH.get();
    }
}
