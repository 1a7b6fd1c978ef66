package net.eltarix.upfall.compat.mc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Entity operations pinned here so a rename of the vanilla method is a
 * one-file fix.
 */
public final class McEntities {

    private McEntities() {}

    /** Move to the given position and rotation. */
    public static void snapTo(Entity entity, double x, double y, double z, float yRot, float xRot) {
        entity.snapTo(x, y, z, yRot, xRot);
    }

    /** Move to a position keeping the current rotation. */
    public static void snapTo(Entity entity, double x, double y, double z) {
        entity.snapTo(x, y, z);
    }

    /** Move to a position keeping the current rotation. */
    public static void snapTo(Entity entity, Vec3 pos) {
        entity.snapTo(pos);
    }

    /** Move to a position at the given pose. */
    public static void snapTo(Entity entity, Vec3 pos, float yRot, float xRot) {
        entity.snapTo(pos, yRot, xRot);
    }

    /** Move to a block position at the given pose. */
    public static void snapTo(Entity entity, BlockPos pos, float yRot, float xRot) {
        entity.snapTo(pos, yRot, xRot);
    }

    /**
     * Hurts the entity through {@code Entity.hurtOrSimulate} and returns whether
     * it went through.
     */
    public static boolean hurt(Entity entity, DamageSource source, float amount) {
        // The result is whatever hurtOrSimulate returns.
        return entity.hurtOrSimulate(source, amount);
    }
}
