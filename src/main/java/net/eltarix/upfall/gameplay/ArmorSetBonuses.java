package net.eltarix.upfall.gameplay;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.registry.ModSounds;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

/**
 * Passive set perks, gated on wearing the full tagged set:
 * <ul>
 *   <li><b>Levitite</b> — no fall damage, and a mid-air double jump that
 *       advances in the facing direction.</li>
 *   <li><b>Nimbusite</b> — fall damage reduced to a quarter.</li>
 * </ul>
 */
public final class ArmorSetBonuses {

    /**
     * Applied as a multiplier, so it stacks with any other change to the event's damage
     * multiplier.
     */
    public static final float NIMBUSITE_FALL_DAMAGE_MULTIPLIER = 0.25f;
    /** Vertical velocity set by the mid-air hop. */
    public static final double DOUBLE_JUMP_VELOCITY      = 0.95;
    /** How strongly the hop carries you in the facing direction. */
    public static final double DOUBLE_JUMP_FORWARD_BOOST = 0.75;
    /**
     * Horizontal speed cap after the boost is added; the vertical part is not limited.
     */
    public static final double DOUBLE_JUMP_MAX_HORIZONTAL_SPEED = 0.9;
    /** Downward speed used for gliding. */
    public static final double GLIDE_FALL_SPEED          = -0.12;

    private ArmorSetBonuses() {}

    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /** Game time of each player's last double jump, used to debounce rapid presses. */
    private static final Map<UUID, Long> LAST_DOUBLE_JUMP = new WeakHashMap<>();

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ArmorSetBonuses::onFall);
    }

    public static boolean hasFullSet(LivingEntity living, TagKey<Item> tag) {
        // Every one of the four slots must carry the tag; an empty slot fails.
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (!living.getItemBySlot(slot).is(tag)) return false;
        }
        return true;
    }

    public static boolean hasLevititeSet(LivingEntity living) {
        return hasFullSet(living, ModTags.Items.LEVITITE_ARMOR);
    }

    private static void onFall(LivingFallEvent event) {
        LivingEntity living = event.getEntity();
        // Levitite is checked first, so wearing both sets never takes the Nimbusite path.
        if (hasLevititeSet(living)) {
            event.setDistance(0.0);
            // Cancelling drops the fall entirely, so no damage or landing effects follow.
            event.setCanceled(true);
        } else if (hasFullSet(living, ModTags.Items.NIMBUSITE_ARMOR)) {
            event.setDamageMultiplier(event.getDamageMultiplier() * NIMBUSITE_FALL_DAMAGE_MULTIPLIER);
        }
    }

    /**
     * The hop impulse: previous horizontal motion scaled by 1.15, plus
     * {@link #DOUBLE_JUMP_FORWARD_BOOST} in the direction of
     * {@code yRotDegrees} scaled by {@code forwardInput} (clamped to 0..1),
     * then speed-capped horizontally, with the set vertical velocity.
     * {@code inverted} drives the player down instead of up.
     */
    public static Vec3 doubleJumpMotion(Vec3 current, float yRotDegrees, float forwardInput, boolean inverted) {
        double boost = DOUBLE_JUMP_FORWARD_BOOST * Mth.clamp(forwardInput, 0f, 1f);
        float yRotRad = yRotDegrees * Mth.DEG_TO_RAD;
        // Yaw 0 gives forward (0, +1) in Z; for example, at rest with full input the result is z =
        // 0.75, under the 0.9 cap.
        double x = current.x * 1.15 - Mth.sin(yRotRad) * boost;
        double z = current.z * 1.15 + Mth.cos(yRotRad) * boost;
        double horizontal = Math.sqrt(x * x + z * z);
        if (horizontal > DOUBLE_JUMP_MAX_HORIZONTAL_SPEED) {
            // Scales both axes alike, keeping the direction and setting the length to exactly 0.9.
            double cap = DOUBLE_JUMP_MAX_HORIZONTAL_SPEED / horizontal;
            x *= cap;
            z *= cap;
        }
        return new Vec3(x, inverted ? -DOUBLE_JUMP_VELOCITY : DOUBLE_JUMP_VELOCITY, z);
    }

    /**
     * Server side of the mid-air hop: checks the set, debounces, resets
     * fall distance and plays the sound and particles.
     */
    public static void onDoubleJump(ServerPlayer player) {
        // This method does not set the motion; it only validates the hop and plays feedback.
        if (!hasLevititeSet(player) || player.onGround() || player.isSpectator()) return;
        long now = player.level().getGameTime();
        Long last = LAST_DOUBLE_JUMP.get(player.getUUID());
        // Presses under 8 game ticks after the last hop are ignored.
        if (last != null && now - last < 8) return;
        LAST_DOUBLE_JUMP.put(player.getUUID(), now);

        // The hop resets accumulated fall damage.
        player.resetFallDistance();

        ServerLevel level = McLevel.serverLevel(player);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.DOUBLE_JUMP.get(), SoundSource.PLAYERS, 0.7f, 1.0f);
        level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY(), player.getZ(),
                8, 0.3, 0.05, 0.3, 0.02);
    }
}
