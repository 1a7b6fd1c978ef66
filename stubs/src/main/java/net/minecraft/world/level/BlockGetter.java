// Plain stand-in for the host's net.minecraft.world.level.BlockGetter.
package net.minecraft.world.level;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    default <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity be = getBlockEntity(pos);
        if (be == null || be.getType() != type) return Optional.empty();
        @SuppressWarnings("unchecked")
        T t = (T) be;
        return Optional.of(t);
    }

    default int getLightEmission(BlockPos pos) { return getBlockState(pos).getLightEmission(); }

    /** Walks the blocks a segment passes through, in order, until the visitor returns non-null. */
    static <T, C> T traverseBlocks(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> visitor, Function<C, T> onMiss) {
        if (from.equals(to)) return onMiss.apply(context);
        double x1 = Mth.lerp(-1.0E-7, to.x, from.x), y1 = Mth.lerp(-1.0E-7, to.y, from.y), z1 = Mth.lerp(-1.0E-7, to.z, from.z);
        double x0 = Mth.lerp(-1.0E-7, from.x, to.x), y0 = Mth.lerp(-1.0E-7, from.y, to.y), z0 = Mth.lerp(-1.0E-7, from.z, to.z);
        int bx = Mth.floor(x0), by = Mth.floor(y0), bz = Mth.floor(z0);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(bx, by, bz);
        T first = visitor.apply(context, cursor);
        if (first != null) return first;
        double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx;
        double tdy = sy == 0 ? Double.MAX_VALUE : sy / dy;
        double tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1.0 - Mth.frac(x0) : Mth.frac(x0));
        double ty = tdy * (sy > 0 ? 1.0 - Mth.frac(y0) : Mth.frac(y0));
        double tz = tdz * (sz > 0 ? 1.0 - Mth.frac(z0) : Mth.frac(z0));
        while (tx <= 1.0 || ty <= 1.0 || tz <= 1.0) {
            if (tx < ty) {
                if (tx < tz) { bx += sx; tx += tdx; } else { bz += sz; tz += tdz; }
            } else if (ty < tz) {
                by += sy; ty += tdy;
            } else {
                bz += sz; tz += tdz;
            }
            T hit = visitor.apply(context, cursor.set(bx, by, bz));
            if (hit != null) return hit;
        }
        return onMiss.apply(context);
    }
}
