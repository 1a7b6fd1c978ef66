package net.eltarix.upfall.content.hamlet.entity;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.content.hamlet.HamletSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The Loftkin, the small folk of the Cloud Hamlets: traders who barter ropes, anchors, handles
 * and maps for the sky's goods ({@link LoftkinTrades}).
 *
 * <p>Each Loftkin keeps to its home platform ({@link LoftkinGoals.PlatformStroll}), greets
 * visitors now and then with a wave ({@link LoftkinGoals.GreetVisitor}), opens a parasol to
 * drift down when it falls, and is brought back home when it ends up lost far from it. It never
 * despawns.</p>
 */
public class Loftkin extends AbstractVillager {

    /**
     * Variant and parasol are synced so the client model can pick the texture and show the
     * parasol.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.defineId(Loftkin.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_PARASOL =
            SynchedEntityData.defineId(Loftkin.class, EntityDataSerializers.BOOLEAN);

    /** Number of looks (textures) a Loftkin can have. */
    public static final int VARIANTS = 3;
    /** Entity event sent to clients when a Loftkin waves at a visitor. */
    public static final byte EVENT_WAVE = 71;

    /** Downward speed (blocks/tick) past which a falling Loftkin opens its parasol. */
    private static final double PARASOL_OPEN_SPEED = 0.2D;
    /** Fastest a Loftkin sinks under its open parasol. */
    private static final double PARASOL_FALL_SPEED = 0.12D;
    /** Farther than this from home, horizontally, a Loftkin is lost. */
    private static final double LOST_DISTANCE = 48.0D;
    /** Lower than this below its home a Loftkin is lost. */
    private static final int LOST_DROP = 12;
    /** How long the head shake lasts when there is nothing to trade. */
    private static final int UNHAPPY_TICKS = 40;

    /** Client-side wave, started by {@link #EVENT_WAVE}. */
    public final AnimationState waveAnimation = new AnimationState();

    @Nullable
    private BlockPos home;
    private int greetCooldown;
    /** Set for Loftkin placed by world generation: the trades are rolled once in a live level. */
    private boolean tradesDeferred;

    public Loftkin(EntityType<? extends Loftkin> type, Level level) {
        // The random look is set after construction, so structures that call setVariant later
        // override it.
        super(type, level);
        // Spawn eggs and natural spawns get a random look; structures set their own afterwards.
        if (!level.isClientSide()) setVariant(getRandom().nextInt(VARIANTS));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.5D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new LoftkinGoals.GreetVisitor(this));
        goalSelector.addGoal(4, new LoftkinGoals.PlatformStroll(this, 0.5D));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_VARIANT, 0);
        builder.define(DATA_PARASOL, false);
    }

    // === Home ===================================================================

    @Nullable
    public BlockPos getHome() {
        return home;
    }

    public void setHome(@Nullable BlockPos home) {
        // A mutable position passed in is copied, so later changes to it do not move home.
        this.home = home == null ? null : home.immutable();
    }

    /** Puts the Loftkin back on its home spot, still and unhurt by the trip. */
    public void returnHome() {
        if (home == null) return;
        // Navigation is stopped so the old path does not carry the Loftkin off again after the
        // teleport.
        getNavigation().stop();
        // Centred on the home block, feet at its Y.
        teleportTo(home.getX() + 0.5D, home.getY(), home.getZ() + 0.5D);
        setDeltaMovement(Vec3.ZERO);
        // The teleport is not counted as a fall, so a drop back to home does no damage.
        resetFallDistance();
        setParasol(false);
    }

    /** Far off its platform, or fallen well below it. */
    private boolean isLost() {
        if (home == null) return false;
        double dx = getX() - (home.getX() + 0.5D);
        double dz = getZ() - (home.getZ() + 0.5D);
        // Comparing squares avoids a root: 48² = 2304. Only being below home counts; with home at
        // Y 100, the Loftkin is lost under Y 88. Being above home never counts.
        return getY() < home.getY() - LOST_DROP || dx * dx + dz * dz > LOST_DISTANCE * LOST_DISTANCE;
    }

    // === Looks and greeting =====================================================

    public int getVariant() {
        return entityData.get(DATA_VARIANT);
    }

    public void setVariant(int variant) {
        // Out-of-range variants wrap: 5 becomes 2, and -1 becomes 2.
        entityData.set(DATA_VARIANT, Math.floorMod(variant, VARIANTS));
    }

    public int getGreetCooldown() {
        return greetCooldown;
    }

    public void setGreetCooldown(int ticks) {
        // Negative cooldowns are stored as 0.
        this.greetCooldown = Math.max(0, ticks);
    }

    @Override
    public void handleEntityEvent(byte event) {
        if (event == EVENT_WAVE) {
            // Started on the client at tickCount. The model measures the wave's elapsed time
            // against ageInTicks.
            waveAnimation.start(tickCount);
        } else {
            super.handleEntityEvent(event);
        }
    }

    // === Parasol ================================================================

    public boolean hasParasol() {
        return entityData.get(DATA_PARASOL);
    }

    private void setParasol(boolean open) {
        // The early return keeps the sound to one play per opening and avoids a needless sync.
        if (open == hasParasol()) return;
        entityData.set(DATA_PARASOL, open);
        if (open) playSound(HamletSounds.LOFTKIN_PARASOL.get(), 0.8F, getVoicePitch());
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (level().isClientSide()) return;
        Vec3 motion = getDeltaMovement();
        // Opens once a fall gets going; closes on landing, in water, or when carried by
        // something such as a zipline pulley.
        if (onGround() || isInWater() || isPassenger()) {
            setParasol(false);
        } else if (motion.y < -PARASOL_OPEN_SPEED) {
            setParasol(true);
        }
        if (hasParasol()) {
            // Drifts down under the parasol: the sink is capped and the fall never hurts.
            if (motion.y < -PARASOL_FALL_SPEED) setDeltaMovement(motion.x, -PARASOL_FALL_SPEED, motion.z);
            // Fall distance is reset every tick under the parasol, so landing never hurts.
            resetFallDistance();
        }
    }

    // === Ticking ================================================================

    @Override
    public void tick() {
        super.tick();
        // The head shake runs out on the server; clients follow the synced counter.
        if (!level().isClientSide() && getUnhappyCounter() > 0) setUnhappyCounter(getUnhappyCounter() - 1);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // One tick less per server AI step, down to 0.
        if (greetCooldown > 0) greetCooldown--;
        // Placed by world generation: roll the trades now that the maps can find structures.
        if (tradesDeferred) {
            // The flag is cleared before rolling, so the trades are rolled only once. It is saved
            // as DeferTrades, so a Loftkin unloaded before its first tick still rolls its trades
            // later.
            tradesDeferred = false;
            // Clearing the offers makes getOffers build them afresh through updateTrades.
            offers = null;
            getOffers();
        }
        Player customer = getTradingPlayer();
        if (customer != null) {
            // The customer walked off or logged out: the deal is over.
            if (!customer.isAlive() || customer.level() != level() || distanceToSqr(customer) > 16.0D * 16.0D) {
                stopTrading();
            } else {
                // While trading, it stands still and faces the customer.
                getNavigation().stop();
                getLookControl().setLookAt(customer, 30.0F, 30.0F);
            }
        }
        // This runs after the trading check. A lost Loftkin teleports home, and if that takes it
        // more than 16 blocks from its customer, the trade ends on the next step.
        if (isLost()) returnHome();
    }

    // === Trading ================================================================

    /**
     * World generation runs before a live level exists, so the trades of a Loftkin placed there
     * are rolled the first time it ticks in the world.
     */
    public void deferTradesUntilLoaded() {
        this.tradesDeferred = true;
    }

    @Override
    protected void updateTrades(ServerLevel level) {
        LoftkinTrades.fill(this, offers, getRandom());
    }

    /**
     * The reward is 3 + nextInt(4), so 3 to 6 points, dropped half a block above the feet.
     */
    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        // A Loftkin has no career to level up: like a wandering trader it just drops a little
        // experience for the customer.
        if (offer.shouldRewardExp() && level() instanceof ServerLevel server)
            ExperienceOrb.award(server, position().add(0.0D, 0.5D, 0.0D), 3 + getRandom().nextInt(4));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Dead, busy or baby Loftkin fall through to the usual handling.
        if (!isAlive() || isTrading() || isBaby()) return super.mobInteract(player, hand);
        // The client answers success without checking the offers; the server decides what happens.
        if (level().isClientSide()) return InteractionResult.SUCCESS;
        // On first use, this may roll the trades.
        if (getOffers().isEmpty()) {
            // Nothing to sell: shake the head.
            setUnhappyCounter(UNHAPPY_TICKS);
            playSound(HamletSounds.LOFTKIN_NO.get(), getSoundVolume(), getVoicePitch());
            // CONSUME ends the interaction without opening a screen.
            return InteractionResult.CONSUME;
        }
        setTradingPlayer(player);
        openTradingScreen(player, getDisplayName(), 1);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public SoundEvent getNotifyTradeSound() {
        return HamletSounds.LOFTKIN_YES.get();
    }

    @Override
    protected SoundEvent getTradeUpdatedSound(boolean yes) {
        return yes ? HamletSounds.LOFTKIN_YES.get() : HamletSounds.LOFTKIN_NO.get();
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Runs after death so that an open trade screen is closed.
        stopTrading();
    }

    /** Loftkin do not breed. */
    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) {
        // Null means breeding produces nothing.
        return null;
    }

    /** The hamlet's folk stay put, whoever is near. */
    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    // === Sounds =================================================================

    @Override
    protected SoundEvent getAmbientSound() {
        return isTrading() ? HamletSounds.LOFTKIN_YES.get() : HamletSounds.LOFTKIN_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return HamletSounds.LOFTKIN_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return HamletSounds.LOFTKIN_DEATH.get();
    }

    // === Saving =================================================================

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

    private void save(DataOut out) {
        // Without a home, no key is written, and load reads the Loftkin back as homeless.
        if (home != null) out.putLong("Home", home.asLong());
        out.putInt("Variant", getVariant());
        out.putInt("GreetCooldown", greetCooldown);
        out.putBoolean("DeferTrades", tradesDeferred);
    }

    private void load(DataIn in) {
        home = in.getLong("Home").map(BlockPos::of).orElse(null);
        // setVariant wraps a saved out-of-range value.
        setVariant(in.getIntOr("Variant", 0));
        // A negative saved cooldown is read as 0.
        greetCooldown = Mth.clamp(in.getIntOr("GreetCooldown", 0), 0, Integer.MAX_VALUE);
        // Saves without the key load with no deferred roll.
        tradesDeferred = in.getBooleanOr("DeferTrades", false);
    }
}
