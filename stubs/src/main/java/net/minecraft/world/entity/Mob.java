// Plain stand-in for the host's net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    protected int xpReward;
    @Nullable
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.navigation = new PathNavigation(this);
        // Goals are registered on any side here, while Minecraft's Mob registers them only when
        // the level is a server level.
        registerGoals();
    }

    @Override
    protected AttributeSupplier defaultAttributes() {
        return createMobAttributes().build();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    /** A player's use on a living mob goes to its own interaction. */
    @Override
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player,
            net.minecraft.world.InteractionHand hand) {
        // A live mob goes straight to mobInteract here, while Minecraft's Mob first checks some
        // held items, such as leads.
        return isAlive() ? mobInteract(player, hand) : net.minecraft.world.InteractionResult.PASS;
    }

    /** A player's use on this mob; nothing happens unless a mob type says otherwise. */
    protected net.minecraft.world.InteractionResult mobInteract(net.minecraft.world.entity.player.Player player,
            net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public boolean removeWhenFarAway(double distance) {
        return true;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean isAggressive() {
        return aggressive;
    }

    public boolean canBeLeashed() {
        return true;
    }

    /** Hits the target for the attack damage attribute. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Only the attack damage is dealt here, while Minecraft also applies knockback and
        // enchantment effects after a hit.
        return target.hurtServer(level, damageSources().mobAttack(this), damage);
    }

    /** Whether, in one level, no block's collision shape lies on the line from this mob's eyes to the other's (tried every tenth of a block). */
    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = entity.getEyePosition();
        // Points a tenth of a block apart can miss thinner shapes, while Minecraft traces an exact
        // ray and also fails beyond 128 blocks.
        int steps = (int) Math.ceil(from.distanceTo(to) * 10.0);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int i = 1; i < steps; i++) {
            Vec3 at = from.lerp(to, i / (double) steps);
            cursor.set(Mth.floor(at.x), Mth.floor(at.y), Mth.floor(at.z));
            for (AABB box : level().getBlockState(cursor).getCollisionShape(level(), cursor).toAabbs()) {
                if (box.move(cursor).contains(at)) return false;
            }
        }
        return true;
    }

    // --- sounds (values only; nothing is played) --------------------------------

    @Nullable
    protected SoundEvent getAmbientSound() {
        return null;
    }

    @Nullable
    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent getDeathSound() {
        return null;
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    // --- tick -------------------------------------------------------------------

    /** Types not allowed in peaceful are removed while the difficulty is peaceful. */
    @Override
    public void tick() {
        if (!level().isClientSide() && level().getDifficulty() == Difficulty.PEACEFUL
                && !getType().isAllowedInPeaceful()) {
            discard();
            return;
        }
        super.tick();
    }

    @Override
    public void aiStep() {
        // No sensing or jump control is ticked here, unlike Minecraft's Mob.
        if (!noAi && level() instanceof ServerLevel serverLevel) {
            targetSelector.tick();
            goalSelector.tick();
            navigation.tick();
            customServerAiStep(serverLevel);
            moveControl.tick();
            lookControl.tick();
        }
        super.aiStep();
    }

    protected void customServerAiStep(ServerLevel level) {
    }
}
