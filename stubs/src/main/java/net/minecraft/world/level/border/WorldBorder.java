// Plain stand-in for the host's net.minecraft.world.level.border.WorldBorder.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

/** A square border around a centre; plain, it does not move. */
public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public WorldBorder() {}

    /**
     * Each edge here is simply the centre plus or minus half the size, while Minecraft clamps the
     * edges to the largest allowed world size.
     */
    public double getMinX() { return centerX - size / 2; }
    public double getMaxX() { return centerX + size / 2; }
    public double getMinZ() { return centerZ - size / 2; }
    public double getMaxZ() { return centerZ + size / 2; }

    public double getSize() { return size; }

    public void setSize(double size) { this.size = size; }

    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public boolean isWithinBounds(double x, double z) { return x >= getMinX() && x < getMaxX() && z >= getMinZ() && z < getMaxZ(); }

    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX(), pos.getZ()); }

    public BlockPos clampToBounds(double x, double y, double z) {
        return BlockPos.containing(Mth.clamp(x, getMinX(), getMaxX() - 1.0), y, Mth.clamp(z, getMinZ(), getMaxZ() - 1.0));
    }
}
