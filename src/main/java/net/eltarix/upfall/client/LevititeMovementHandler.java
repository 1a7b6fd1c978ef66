/*
 * Client-side tick handler for the levitite armour's double jump and glide. Three static fields
 * carry state across ticks: the previous jump-key state, whether the extra jump is still unused,
 * and how long the player has been airborne. Any grounded-like tick resets them. While airborne
 * with the full set, a fresh jump press after more than two air ticks spends the extra jump,
 * applies motion from ArmorSetBonuses.doubleJumpMotion, puffs clouds and tells the server. Holding
 * jump while falling faster than the glide speed caps the descent instead. Inverted gravity flips
 * the sign of vertical speed and which edge of the hitbox counts as feet.
 */
package net.eltarix.upfall.client;

import net.eltarix.upfall.compat.mc.client.McClientNet;
import net.eltarix.upfall.content.gravity.InvertedGravity;
import net.eltarix.upfall.gameplay.ArmorSetBonuses;
import net.eltarix.upfall.network.DoubleJumpPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.UseEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public final class LevititeMovementHandler {

    /** Ticks the player must have been in the air before the extra jump is honoured. */
    private static final int AIR_TICKS_REQUIRED = 2;

    /** Capped descent speed while gliding. */
    private static final double GLIDE_FALL_SPEED = 0.12;

    /**
     * Jump key state from the last tick, so only a new press triggers the extra jump and not a key
     * held since take-off.
     */
    private static boolean jumpWasDown;
    /**
     * Allows one extra jump per airborne stretch; it is refilled only on a grounded tick.
     */
    private static boolean doubleJumpAvailable;
    private static int airTicks;

    private LevititeMovementHandler() {
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayer player = Minecraft.getInstance().player;
        // With no local player, nothing runs and the stored state is left untouched.
        if (player == null) return;

        boolean jumpDown = Minecraft.getInstance().options.keyJump.isDown();
        // Water, lava, climbables, riding, creative flight and elytra flight all count as
        // grounded, which refills the jump and suppresses gliding.
        boolean grounded = player.onGround()
                || player.isInWater()
                || player.isInLava()
                || player.onClimbable()
                || player.isPassenger()
                || player.getAbilities().flying
                || player.isFallFlying();
        if (grounded) {
            doubleJumpAvailable = true;
            airTicks = 0;
            jumpWasDown = jumpDown;
            return;
        }
        // Counted before the check, so with a requirement of 2 the earliest double jump is on the
        // third airborne tick.
        airTicks++;

        if (ArmorSetBonuses.hasLevititeSet(player)) {
            Vec3 motion = player.getDeltaMovement();
            boolean inverted = InvertedGravity.isInverted(player);
            // Positive means moving away from the gravity direction; an inverted player falling
            // upward has positive y motion, so upSpeed is negative.
            double upSpeed = inverted ? -motion.y : motion.y;
            double feetY = inverted ? player.getBoundingBox().maxY : player.getY();

            // Because the glide is an else-if, the tick that spends the double jump never also
            // glides.
            if (jumpDown && !jumpWasDown && doubleJumpAvailable && airTicks > AIR_TICKS_REQUIRED) {
                doubleJumpAvailable = false;
                // Boost along the player's facing, scaled by their forward input.
                float forwardInput = (player.input.keyPresses.forward() ? 1.0F : 0.0F) - (player.input.keyPresses.backward() ? 1.0F : 0.0F);
                // Mirrors LivingEntity.travel's sneak scaling.
                if (player.isMovingSlowly()) {
                    forwardInput *= (float)player.getAttributeValue(Attributes.SNEAKING_SPEED);
                }
                // Mirrors LivingEntity.travel's use-item scaling: item held up for eating/blocking slows movement.
                // Only apply when dismounted — travel() skips this branch when isPassenger() is true.
                if (player.isUsingItem() && !player.isPassenger()) {
                    forwardInput *= player.getUseItem().getOrDefault(DataComponents.USE_EFFECTS, UseEffects.DEFAULT).speedMultiplier();
                }
                player.setDeltaMovement(ArmorSetBonuses.doubleJumpMotion(motion, player.getYRot(), forwardInput, inverted));
                // Clears the fall built up before the boost so it is not counted on landing.
                player.resetFallDistance();

                // Soft puff from the feet.
                for (int i = 0; i < 6; i++) {
                    player.level().addParticle(
                            ParticleTypes.CLOUD,
                            player.getX(), feetY, player.getZ(),
                            (player.getRandom().nextDouble() - 0.5) * 0.1,
                            inverted ? 0.05 : -0.05,
                            (player.getRandom().nextDouble() - 0.5) * 0.1);
                }

                // The payload is a single shared INSTANCE with no fields, so the server learns
                // only that a double jump happened; the motion was already set locally.
                McClientNet.sendToServer(DoubleJumpPayload.INSTANCE);
            } else if (jumpDown && upSpeed < -GLIDE_FALL_SPEED) {
                // Glide: descend slowly as long as jump is held.
                player.setDeltaMovement(motion.x, inverted ? GLIDE_FALL_SPEED : -GLIDE_FALL_SPEED, motion.z);
                player.resetFallDistance();
            }
        }
        // Stored on every airborne tick, with or without the set, so putting the set on mid-air
        // does not count an already held key as a new press.
        jumpWasDown = jumpDown;
    }
}
