package net.eltarix.upfall.client;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.registry.ModDataComponents;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.core.GlobalPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Range-select item model property of the updraft compass: the turn, in full turns from 0 up to
 * but excluding 1, from where the holder faces to the vent stored in the stack's
 * {@link ModDataComponents#UPDRAFT_TARGET}. 0 (and so frame 0) points straight ahead. With no
 * target, in another dimension, or with no holder, the needle spins.
 */
public record UpdraftCompassAngle() implements RangeSelectItemModelProperty {

    /** The property carries no fields, so a unit codec over a single instance is enough. */
    public static final MapCodec<UpdraftCompassAngle> MAP_CODEC = MapCodec.unit(new UpdraftCompassAngle());

    /** Game ticks per full turn of the needle while it has nothing to point at. */
    private static final double SPIN_TICKS = 40.0;

    @Override
    public float get(ItemStack stack, @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        // The client level comes first, then the holder's. With neither, game time stays 0 and a
        // spinning needle rests at its start angle.
        Level world = level != null ? level : owner != null ? owner.level() : null;
        long gameTime = world != null ? world.getGameTime() : 0L;
        GlobalPos target = stack.get(ModDataComponents.UPDRAFT_TARGET.get());
        // Any one of these leaves no bearing to show, so the needle spins instead.
        if (owner == null || world == null || target == null || target.dimension() != world.dimension()) {
            return spin(seed, gameTime);
        }
        Vec3 from = owner.position();
        Vec3 to = target.pos().getCenter();
        double dx = to.x - from.x;
        double dz = to.z - from.z;
        // Standing on the vent there is no direction to point in.
        if (dx * dx + dz * dz < 1.0E-5) {
            return spin(seed, gameTime);
        }
        // Only the horizontal offset counts. A vent directly overhead or below is pointed at by
        // its x and z alone.
        return towards(owner.getVisualRotationYInDegrees(), dx, dz);
    }

    /**
     * The turn from a holder facing {@code yawDegrees} to the offset (dx, dz), in [0, 1). Yaw 0
     * faces +Z and grows clockwise seen from above, toward -X.
     */
    static float towards(float yawDegrees, double dx, double dz) {
        // The bearing of the target in full turns, measured like the yaw: 0 toward +Z, a quarter
        // turn toward -X.
        double bearing = Mth.atan2(-dx, dz) / (Math.PI * 2.0);
        // The yaw may be negative or past 360; the positive modulo folds the difference into
        // range. For example, facing yaw 90 (toward -X) with a target due +Z: the bearing is 0,
        // facing is 0.25, and the turn is 0.75.
        double facing = yawDegrees / 360.0;
        float turn = (float) Mth.positiveModulo(bearing - facing, 1.0);
        // A difference just under a full turn can round up to 1 in float; that is frame 0 again.
        return turn >= 1.0f ? 0.0f : turn;
    }

    /** A steady spin, each stack starting from its own angle so a hotbar of compasses disagrees. */
    private static float spin(int seed, long gameTime) {
        // The seed is multiplied out and the 16 bits above the lowest 16 are kept. That gives one
        // of 65536 start angles, from 0 up to 65535/65536.
        double start = ((seed * 0x9E3779B9L) >>> 16 & 0xFFFF) / 65536.0;
        // At 40 ticks a turn, ten ticks move the needle a quarter turn.
        float turn = (float) Mth.positiveModulo(gameTime / SPIN_TICKS + start, 1.0);
        return turn >= 1.0f ? 0.0f : turn;
    }

    @Override
    public MapCodec<UpdraftCompassAngle> type() {
        return MAP_CODEC;
    }
}
