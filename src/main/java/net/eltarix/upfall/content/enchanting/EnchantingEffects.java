package net.eltarix.upfall.content.enchanting;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Runtime behaviour of the Upfall enchantments.
 *
 * <ul>
 *   <li><b>Skywalker</b> (boots): lowers the drift drag in Mist and, while
 *       standing in Mist, raises movement speed per level through a transient
 *       attribute modifier that is removed once the walker leaves it.</li>
 *   <li><b>Cloudsight</b> (helmet): removes the Mist drift drag entirely,
 *       as if the mist were air.</li>
 *   <li><b>Jumpstart</b> (boots): boosts the horizontal speed of each jump.</li>
 * </ul>
 */
public final class EnchantingEffects {

    /** Drift drag a normal walker feels under Mist (1.0 = air). */
    public static final double MIST_DRAG = 0.80;

    /** Speed bonus per Skywalker level, as a multiplicative attribute step. */
    private static final double SKYWALKER_SPEED_PER_LEVEL = 0.45;

    /**
     * One fixed id, so adding with it replaces the bonus and removing it takes off exactly this
     * enchantment's modifier.
     */
    private static final Identifier SKYWALKER_MODIFIER = Upfall.id("enchantment.skywalker");

    private EnchantingEffects() {}

    /** Reads an enchantment level off an entity's equipment (0 when absent). */
    public static int level(LivingEntity entity, ResourceKey<Enchantment> key) {
        // Throws if the enchantment registry is missing; a key absent from it yields level 0
        // instead of failing.
        return entity.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key)
                .map(holder -> EnchantmentHelper.getEnchantmentLevel(holder, entity))
                .orElse(0);
    }

    public static boolean hasCloudsight(LivingEntity entity) {
        return level(entity, EnchantingModule.CLOUDSIGHT) > 0;
    }

    /**
     * The drag to apply for an entity's drift in Mist: full drift for the
     * normal walker, none under Cloudsight, and a blend for Skywalker that
     * cancels the drag completely from level three on.
     */
    public static double mistDrag(Entity entity) {
        // Non-living entities have no equipment, so they always feel the plain Mist drag.
        if (entity instanceof LivingEntity living) {
            if (hasCloudsight(living)) {
                return 1.0;
            }
            int level = level(living, EnchantingModule.SKYWALKER);
            // Each level cancels 34% of the drag, capped at 100%: level 1 gives 0.80 + 0.20 * 0.34
            // = 0.868, level 2 gives 0.936, and level 3 reaches 1.0.
            double cancel = Math.min(1.0, level * 0.34);
            return MIST_DRAG + (1.0 - MIST_DRAG) * cancel;
        }
        return MIST_DRAG;
    }

    /** Re-sync the Skywalker speed bonus with the worn boots and whether the entity stands in Mist. */
    public static void updateSkywalker(LivingEntity entity) {
        AttributeInstance speed = entity.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) {
            return;
        }
        // Empty boots force level 0, so the bonus is dropped as soon as the boots come off.
        int level = entity.getItemBySlot(EquipmentSlot.FEET).isEmpty()
                ? 0 : level(entity, EnchantingModule.SKYWALKER);
        // Only the block at the entity's own position counts; leaving Mist zeroes the level, which
        // then removes the modifier.
        if (level > 0 && !entity.level().getBlockState(entity.blockPosition()).is(ModBlocks.MIST.get())) {
            level = 0;
        }
        if (level == 0) {
            if (speed.hasModifier(SKYWALKER_MODIFIER)) {
                speed.removeModifier(SKYWALKER_MODIFIER);
            }
            return;
        }
        // Level 2 gives 0.9, and ADD_MULTIPLIED_TOTAL turns that into a speed of total * 1.9.
        double amount = level * SKYWALKER_SPEED_PER_LEVEL;
        AttributeModifier current = speed.getModifier(SKYWALKER_MODIFIER);
        // Re-adding only when missing or changed avoids rebuilding the modifier every tick; the
        // exact comparison holds because the same product is computed each time.
        if (current == null || current.amount() != amount) {
            speed.addOrUpdateTransientModifier(new AttributeModifier(
                    SKYWALKER_MODIFIER, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    public static void onEntityTick(EntityTickEvent.Post event) {
        // Runs on the server side only, and on every living entity each tick.
        if (event.getEntity() instanceof LivingEntity living && !living.level().isClientSide()) {
            updateSkywalker(living);
        }
    }

    public static void onJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntity();
        int level = level(entity, EnchantingModule.JUMPSTART);
        if (level <= 0) {
            return;
        }
        // Each level adds a tenth to the jump's horizontal speed.
        Vec3 motion = entity.getDeltaMovement();
        // Level 3 gives a factor of 1.3; vertical speed is left as is.
        double boost = 1.0 + 0.10 * level;
        entity.setDeltaMovement(motion.x * boost, motion.y, motion.z * boost);
    }
}
