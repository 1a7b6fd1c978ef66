package net.eltarix.upfall.content.gravity;

import java.util.function.Supplier;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.registry.ModEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Inverted gravity: a player under the weightless effect with a solid ceiling
 * within {@value #CEILING_RANGE} blocks falls up to it and walks on it, and
 * drops back down when the ceiling is gone or sneak is held.
 *
 * <h3>The gravity trick</h3>
 * Gravity is flipped through an {@link Attributes#GRAVITY} ADD_MULTIPLIED_TOTAL
 * modifier solved so the attribute's value becomes {@link #INVERTED_GRAVITY}.
 * While inverted, the player counts as on ground whenever the box touches the
 * ceiling, jumps are pushed downward, and the eye height is moved to the other
 * end of the hitbox.
 *
 * <h3>Safety rails</h3>
 * Spectators, flying, elytra flight, riding, sleeping, sneaking, no-gravity
 * entities and players in water or lava never invert. Fall distance is reset on
 * every flip and every inverted tick. A player released without support below
 * gets {@link #RELEASE_SLOW_FALLING_TICKS} ticks of Slow Falling.
 */
public final class InvertedGravity {
    /**
     * Static holder only; never instantiated.
     */
    private InvertedGravity() {}

    public static final Identifier MODIFIER_ID = Upfall.id("inverted_gravity");

    /** Ceiling search range above the head, in blocks. */
    public static final int CEILING_RANGE = 24;

    /** Gravity attribute value while inverted (negative pulls upward). */
    public static final double INVERTED_GRAVITY = -0.06;

    /** Slow Falling granted on the inverted→upright edge when nothing is
     *  underfoot. */
    public static final int RELEASE_SLOW_FALLING_TICKS = 120;

    public static final int FLIP_TICKS = 8;             // flip pose arrives in 8 ticks

    private static final double CONTACT = 0.001;        // contact margin, in blocks

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "upfall");

    /**
     * Built without a serializer, so this state is not saved and starts fresh on each load.
     */
    public static final Supplier<AttachmentType<State>> STATE = ATTACHMENT_TYPES.register(
            "gravity_state", () -> AttachmentType.builder(State::new).build());

    /** Transient (never serialized) per-player state. */
    public static final class State {
        private boolean inverted;
        private float flip;     // render-side: 0 upright → 1 inverted
        private float flipO;    // previous tick's flip
        // lastX/lastZ: last position, for the distance walked on the ceiling;
        // stepDistance accumulates toward the next step sound.
        private double lastX;
        private double lastZ;
        private double stepDistance;
    }

    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
        NeoForge.EVENT_BUS.addListener(InvertedGravity::onPlayerTickPre);
        NeoForge.EVENT_BUS.addListener(InvertedGravity::onPlayerTickPost);
        NeoForge.EVENT_BUS.addListener(InvertedGravity::onJump);
        NeoForge.EVENT_BUS.addListener(InvertedGravity::onSize);
    }

    public static boolean isInverted(Entity entity) {
        State state = entity.getExistingDataOrNull(STATE);
        return state != null && state.inverted;
    }

    /** Render-side interpolated flip for client-only pose effects, 0 upright → 1 inverted. */
    public static float flipProgress(Entity entity, float partialTick) {
        // Tolerates a null entity and returns 0, upright, when there is no state.
        State state = entity == null ? null : entity.getExistingDataOrNull(STATE);
        return state == null ? 0.0F : Mth.lerp(partialTick, state.flipO, state.flip);
    }

    /** Whether the player should be inverted this tick: weightless, in a plain
     *  movement state, and with a ceiling in range. */
    public static boolean shouldInvert(Player player) {
        // Any of these states forces upright gravity even while weightless.
        if (player.isSpectator() || player.getAbilities().flying
                || player.isFallFlying() || player.isPassenger()
                || player.isSleeping() || player.isShiftKeyDown()
                || player.isNoGravity() || player.isInWater() || player.isInLava()
                || !player.hasEffect(ModEffects.WEIGHTLESS)) {
            return false;
        }
        return hasCeiling(player.level(), player.getBoundingBox(), CEILING_RANGE);
    }

    /**
     * Is there a block with a collision shape above the box within range?
     * Scans the columns under the box's footprint, from the head upward.
     */
    public static boolean hasCeiling(BlockGetter level, AABB box, int range) {
        // The contact margin shrinks the footprint, so a box edge lying exactly on a block border
        // does not scan the neighbouring column.
        int minX = Mth.floor(box.minX + CONTACT);
        int maxX = Mth.floor(box.maxX - CONTACT);
        int minZ = Mth.floor(box.minZ + CONTACT);
        int maxZ = Mth.floor(box.maxZ - CONTACT);
        // Starts in the block containing the head, so a ceiling already overlapping the box counts
        // as found.
        int startY = Mth.floor(box.maxY);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans range + 1 layers inclusive, from startY through startY + range.
        for (int y = startY; y <= startY + range; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockState state = level.getBlockState(cursor.set(x, y, z));
                    if (!state.isAir() && !state.getCollisionShape(level, cursor).isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Walking the ceiling: the box is in contact with solid matter above. */
    public static boolean isTouchingCeiling(Entity entity) {
        AABB box = entity.getBoundingBox();
        // Probes a slab 0.001 thick just above the box; any collision there counts as contact.
        return !entity.level().noCollision(entity,
                new AABB(box.minX, box.maxY, box.minZ, box.maxX, box.maxY + CONTACT, box.maxZ));
    }

    /** Whether solid matter lies just below the box. */
    public static boolean isSupportedBelow(Entity entity) {
        AABB box = entity.getBoundingBox();
        return !entity.level().noCollision(entity,
                new AABB(box.minX, box.minY - CONTACT, box.minZ, box.maxX, box.minY, box.maxZ));
    }

    /** Other players on a client: their inversion is read from the synced
     *  gravity modifier instead of being decided locally. */
    private static boolean isRemote(Player player) {
        return player.level().isClientSide() && !player.isLocalPlayer();
    }

    // ---- trigger ----------------------------------------------------------------

    /**
     * Before the player's tick: decide inversion, handle the flip edges and
     * advance the render-side flip.
     */
    private static void onPlayerTickPre(PlayerTickEvent.Pre event) {
        Player player = event.getEntity();
        State state = player.getData(STATE);
        boolean invert;
        if (isRemote(player)) {
            AttributeInstance g = player.getAttribute(Attributes.GRAVITY);
            // On a remote player the modifier synced from the server is the only source of truth.
            invert = g != null && g.hasModifier(MODIFIER_ID);
        } else {
            invert = updateModifier(player, shouldInvert(player));
        }
        if (invert != state.inverted) {
            state.inverted = invert;
            // Re-runs onSize so the eye height follows the flip.
            player.refreshDimensions();
            if (!isRemote(player)) {
                // Clear fall distance on both edges of the flip.
                player.resetFallDistance();
                if (invert) {
                    // Baseline for the distance walked on the ceiling.
                    state.lastX = player.getX();
                    state.lastZ = player.getZ();
                } else {
                    release(player);
                }
            }
        }
        if (player.level().isClientSide()) {
            state.flipO = state.flip;
            // With FLIP_TICKS at 8 the flip moves 0.125 per tick, so a full flip takes 8 ticks.
            state.flip = Mth.approach(state.flip, invert ? 1f : 0f, 1f / FLIP_TICKS);
        }
        // Settles before the movement tick so onGround already reflects ceiling contact for this
        // tick.
        if (invert && !isRemote(player)) {
            settle(player);
        }
    }

    /** After the tick: keep the player settled on the ceiling and play step sounds. */
    private static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        State state = player.getExistingDataOrNull(STATE);
        if (state == null || !state.inverted || isRemote(player)) {
            return;
        }
        settle(player);
        double dx = player.getX() - state.lastX;
        double dz = player.getZ() - state.lastZ;
        state.lastX = player.getX();
        state.lastZ = player.getZ();
        if (player.onGround()) {
            stepOnCeiling(player, state, Math.sqrt(dx * dx + dz * dz));
        }
    }

    /** Returns whether the modifier is now installed. The amount is solved so
     *  the gravity value becomes INVERTED_GRAVITY, and re-solved whenever the
     *  gravity without it changes. */
    private static boolean updateModifier(Player player, boolean invert) {
        AttributeInstance gravity = player.getAttribute(Attributes.GRAVITY);
        if (gravity == null) {
            return false;
        }
        AttributeModifier current = gravity.getModifier(MODIFIER_ID);
        if (invert) {
            // Gravity without our own modifier.
            double without = current == null ? gravity.getValue() : gravity.getValue() / (1.0 + current.amount());
            // Near-zero gravity can't be solved against; drop the modifier instead.
            if (Math.abs(without) > 1e-4) {
                double amount = INVERTED_GRAVITY / without - 1.0;
                // Only re-apply when the amount actually changes.
                if (current == null || Math.abs(current.amount() - amount) > 1e-6) {
                    gravity.addOrUpdateTransientModifier(new AttributeModifier(
                            MODIFIER_ID, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
                return true;
            }
        }
        // Reached when not inverting or when gravity cannot be solved; either way the result
        // reports the player as upright.
        if (current != null) {
            gravity.removeModifier(MODIFIER_ID);
        }
        return false;
    }

    /**
     * Clears fall distance and counts the player as on ground while touching
     * the ceiling.
     */
    private static void settle(Player player) {
        player.resetFallDistance();
        player.setOnGround(isTouchingCeiling(player));
    }

    private static void release(Player player) {
        // Uses the box bottom right after the flip; any collision within 0.001 below counts as
        // support.
        boolean supported = isSupportedBelow(player);
        player.setOnGround(supported);
        if (!supported && !player.level().isClientSide() && !player.isSpectator()) {
            // Dropped off the ceiling with nothing underfoot: cushion the fall.
            player.addEffect(new MobEffectInstance(
                    MobEffects.SLOW_FALLING, RELEASE_SLOW_FALLING_TICKS, 0, false, false, true));
        }
    }

    /** Plays the ceiling block's step sound roughly once per walked distance. */
    private static void stepOnCeiling(Player player, State state, double blocksTraveled) {
        // More than 2 blocks in one tick is treated as movement that was not walked.
        if (blocksTraveled > 2.0) {
            return;  // a teleport, not a step
        }
        // Each walked block adds 0.6, so a step sounds about every 1.7 blocks; the remainder is
        // discarded rather than carried over.
        state.stepDistance += blocksTraveled * 0.6;
        if (state.stepDistance < 1.0) {
            return;
        }
        state.stepDistance = 0.0;
        BlockPos ceiling = BlockPos.containing(
                player.getX(), player.getBoundingBox().maxY + 0.01, player.getZ());
        BlockState underfoot = player.level().getBlockState(ceiling);
        if (underfoot.isAir()) {
            return;
        }
        SoundType type = underfoot.getSoundType(player.level(), ceiling, player);
        player.playSound(type.getStepSound(), type.getVolume() * 0.15f, type.getPitch());
    }

    // ---- the stock jump, with the sign flipped ----------------------------------

    private static void onJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntity();
        if (isInverted(entity)) {
            Vec3 motion = entity.getDeltaMovement();
            // Forces the jump velocity downward, away from the ceiling, whatever sign the stock
            // jump gave it.
            entity.setDeltaMovement(motion.x, -Math.abs(motion.y), motion.z);
        }
    }

    // ---- hitbox: mirror the eye height to the other end of the box while inverted

    private static void onSize(EntityEvent.Size event) {
        if (isInverted(event.getEntity())) {
            EntityDimensions size = event.getNewSize();
            // Mirrors the eye height: for example height 1.8 and eye 1.62 become eye 0.18,
            // measured from the box bottom.
            event.setNewSize(size.withEyeHeight(size.height() - size.eyeHeight()));
        }
    }
}
