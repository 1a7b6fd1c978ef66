// Plain stand-in for the host's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity implements ContainerUser {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private Player lastHurtByPlayer;
    private int lastHurtByPlayerTimestamp;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    @Nullable
    private InteractionHand usedHand;
    protected boolean dead;
    protected boolean jumping;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public int hurtTime;
    public int deathTime;
    /** Swing progress of the current attack, 0 to 1. */
    public float attackAnim;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = (supplier != null ? supplier : defaultAttributes()).createInstances();
        this.health = getMaxHealth();
    }

    /** Used when no attribute set was registered for the type. */
    protected AttributeSupplier defaultAttributes() {
        return createLivingAttributes().build();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.GRAVITY)
                .add(Attributes.JUMP_STRENGTH)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER)
                .add(Attributes.FLYING_SPEED)
                .add(Attributes.SNEAKING_SPEED);
    }

    /**
     * Defines no data, so health is a plain field here; the host keeps health in synched data that
     * is sent to clients.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // --- attributes -------------------------------------------------------------

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.getValue();
    }

    // --- health -----------------------------------------------------------------

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    /**
     * No heal event fires here, unlike NeoForge, whose listeners may change or cancel the amount.
     */
    public void heal(float amount) {
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return isInvulnerableToBase(source);
    }

    /**
     * Damage lands unless the entity is invulnerable to it or dead. Within the 10 ticks after a hit
     * only the part above the last hit lands.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        // As the host: the incoming-damage event may cancel the hit or change its amount.
        var incoming = new net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent(this, source, amount);
        if (NeoForge.EVENT_BUS.post(incoming).isCanceled()) return false;
        amount = incoming.getAmount();
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        if (source.getEntity() instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerTimestamp = tickCount;
        }
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
            actuallyHurt(level, source, amount);
        }
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingDamageEvent.Post(
                this, source, incoming.getOriginalAmount(), amount, amount));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** The living attacker of the last hit, if any. */
    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    /** The tick count at the last hit by a living attacker. */
    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // Only health drops here, unlike the host, where armor, Resistance and absorption reduce
        // the amount first.
        setHealth(getHealth() - amount);
    }

    /** Hurts through hurtOrSimulate, as the host's plain hurt call does. */
    public boolean hurt(DamageSource source, float amount) {
        return hurtOrSimulate(source, amount);
    }

    /** NeoForge's death event first: a listener cancelling it keeps the entity alive. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (!isRemoved() && !dead) {
            dead = true;
            if (level() instanceof ServerLevel server) dropAllDeathLoot(server, source);
        }
    }

    /**
     * The type's loot table from the server's data, dropped where the entity died (babies drop
     * none), with the killer and the player who hit it in the last 100 ticks in the context.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Only the loot table drops here; the host also drops equipment and experience on death.
        if (isBaby() || getType().getDefaultLootTable().isEmpty()) return;
        LootParams.Builder params = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, source)
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, source.getEntity());
        if (lastHurtByPlayer != null && tickCount - lastHurtByPlayerTimestamp < 100) {
            params.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, lastHurtByPlayer);
        }
        level.getServer().reloadableRegistries().getLootTable(getType().getDefaultLootTable().get())
                .getRandomItems(params.create(LootContextParamSets.ENTITY))
                .forEach(stack -> spawnAtLocation(level, stack));
    }

    /** Drops health to zero through setHealth, then dies. */
    @Override
    public void kill(ServerLevel level) {
        setHealth(0.0F);
        die(damageSources().genericKill());
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    /** NeoForge's fall event first: its listeners may change the distance and multiplier, or cancel the damage. */
    @Override
    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        distance = event.getDistance();
        multiplier = event.getDamageMultiplier();
        // The safe distance is fixed at 3 blocks here, where the host reads the safe fall distance
        // attribute.
        double safe = distance - 3.0;
        if (safe <= 0) return false;
        float damage = (float) (safe * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage <= 0) return false;
        return hurtOrSimulate(source, (float) Math.floor(damage));
    }

    /**
     * Pushes away from (x, z) by the strength, less the knockback resistance; the NeoForge
     * knockback event may change or cancel it.
     */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        strength = event.getStrength() * (1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        x = event.getRatioX();
        z = event.getRatioZ();
        // A near-zero direction skips the push here; the host instead picks a small random
        // direction and pushes.
        if (strength <= 0.0 || x * x + z * z < 1.0e-5) return;
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        Vec3 old = getDeltaMovement();
        setDeltaMovement(old.x / 2.0 - push.x, onGround() ? Math.min(0.4, old.y / 2.0 + strength) : old.y,
                old.z / 2.0 - push.z);
    }

    // --- effects ----------------------------------------------------------------

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        // This stub always replaces the effect and accepts it; the host merges with an existing
        // instance and may refuse the effect.
        MobEffectInstance old = activeEffects.put(instance.getEffect(), instance);
        if (old != null) old.getEffect().value().removeAttributeModifiers(this);
        instance.getEffect().value().addAttributeModifiers(this, instance.getAmplifier());
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = activeEffects.remove(effect);
        if (old == null) return false;
        effect.value().removeAttributeModifiers(this);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public java.util.Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    protected void tickEffects() {
        for (MobEffectInstance instance : activeEffects.values().toArray(new MobEffectInstance[0])) {
            if (!instance.tickDown()) removeEffect(instance.getEffect());
        }
    }

    // --- equipment --------------------------------------------------------------

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /** Equips the stack; the modifiers the old stack gave in the slot go, the new stack's apply to the wearer. */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        // Modifiers change at once here; the host applies equipment changes when it detects them
        // on its next tick.
        ItemStack old = equipment.put(slot, stack);
        if (old != null) old.forEachModifier(slot, (attribute, modifier) -> {
            AttributeInstance instance = getAttribute(attribute);
            if (instance != null) instance.removeModifier(modifier.id());
        });
        stack.forEachModifier(slot, (attribute, modifier) -> {
            AttributeInstance instance = getAttribute(attribute);
            if (instance != null) instance.addOrUpdateTransientModifier(modifier);
        });
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public boolean isUsingItem() {
        return usedHand != null;
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    /** Starts using the stack in the hand for its use duration (eating). */
    public void startUsingItem(InteractionHand hand) {
        // No use-start event fires here, unlike NeoForge, whose listeners may cancel the use or
        // change its duration.
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
        usedHand = null;
    }

    /** Counts the use down while the item stays in hand; at zero the server finishes it (a client just stops). */
    private void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack held = getItemInHand(usedHand);
        if (!ItemStack.isSameItem(held, useItem)) {
            stopUsingItem();
            return;
        }
        useItem = held;
        if (--useItemRemaining > 0) return;
        if (level().isClientSide()) stopUsingItem(); else completeUsingItem();
    }

    /** The item's finish (eating); what it leaves takes its place in the hand. */
    protected void completeUsingItem() {
        InteractionHand hand = usedHand;
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(hand, result);
        stopUsingItem();
    }

    // --- movement state ---------------------------------------------------------

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public boolean isFallFlying() {
        // Always false, unlike the host, which reads the entity's elytra flight flag.
        return false;
    }

    public boolean isSleeping() {
        return false;
    }

    /** Inside a block of #minecraft:climbable. */
    public boolean onClimbable() {
        return !isSpectator() && level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE);
    }

    public boolean isBaby() {
        return false;
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    public float getVoicePitch() {
        return 1.0F;
    }

    @Override
    public LivingEntity getLivingEntity() {
        return this;
    }

    @Override
    public double getContainerInteractionRange() {
        return 4.5;
    }

    // --- tick -------------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (invulnerableTime > 0) invulnerableTime--;
        if (hurtTime > 0) hurtTime--;
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        tickEffects();
        updatingUsingItem();
        aiStep();
    }

    /**
     * A sneaking passenger lets go of its ride; a passenger is otherwise moved by its vehicle. Else,
     * where this side drives the entity (the server, or a client for what it controls), jumps when
     * asked to and on the ground, then travels.
     */
    public void aiStep() {
        if (isPassenger() && isShiftKeyDown() && !level().isClientSide()) stopRiding();
        if (isPassenger() || !isLocalInstanceAuthoritative()) return;
        if (jumping && onGround()) jumpFromGround();
        travel(getDeltaMovement());
    }

    /** Takes off with the jump strength; NeoForge's jump event follows, its listeners may change the motion. */
    public void jumpFromGround() {
        Vec3 motion = getDeltaMovement();
        // This stub uses the bare attribute; the host also scales it by the block's jump factor
        // and adds Jump Boost.
        setDeltaMovement(motion.x, getAttributeValue(Attributes.JUMP_STRENGTH), motion.z);
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /**
     * Moves by the current motion, then gravity (the attribute; a negative value lifts) acts unless
     * the entity has none, and the motion is damped as in air. Slow Falling keeps a fall at a
     * drift. On a climbable block the fall is capped and a jumping or pushing entity climbs.
     */
    public void travel(Vec3 input) {
        Vec3 motion = getDeltaMovement();
        if (onClimbable()) {
            double y = jumping || horizontalCollision ? CLIMB_SPEED : Math.max(motion.y, -CLIMB_FALL_SPEED);
            motion = new Vec3(motion.x, y, motion.z);
            setDeltaMovement(motion);
        }
        move(MoverType.SELF, motion);
        motion = getDeltaMovement();
        double gravity = isNoGravity() ? 0.0 : getAttributeValue(Attributes.GRAVITY);
        if (motion.y <= 0.0 && gravity > 0.0 && hasEffect(net.minecraft.world.effect.MobEffects.SLOW_FALLING)) {
            gravity = Math.min(gravity, SLOW_FALLING_GRAVITY);
        }
        // Air damping applies even on the ground; the host uses the block's friction there.
        setDeltaMovement(motion.x * 0.91, (motion.y - gravity) * 0.98, motion.z * 0.91);
    }

    /** A fall on a climbable block, or one under Slow Falling, does not count. */
    @Override
    public void checkFall(double dy, boolean onGround) {
        if (onClimbable()) resetFallDistance();
        super.checkFall(dy, onGround);
        if (dy <= 0.0 && hasEffect(net.minecraft.world.effect.MobEffects.SLOW_FALLING)) resetFallDistance();
    }

    private static final double CLIMB_SPEED = 0.2;
    private static final double CLIMB_FALL_SPEED = 0.15;
    private static final double SLOW_FALLING_GRAVITY = 0.01;
}
