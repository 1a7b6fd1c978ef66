// Plain stand-in for the host's net.minecraft.world.level.levelgen.NoiseSettings.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;

/** The vertical range of the noise and the cell size: cells are {@code 4 * size} blocks along each axis. */
public record NoiseSettings(int minY, int height, int noiseSizeHorizontal, int noiseSizeVertical) {
    public static NoiseSettings create(int minY, int height, int noiseSizeHorizontal, int noiseSizeVertical) {
        return new NoiseSettings(minY, height, noiseSizeHorizontal, noiseSizeVertical);
    }

    public int getCellHeight() {
        return noiseSizeVertical * 4;
    }

    public int getCellWidth() {
        return noiseSizeHorizontal * 4;
    }

    /** This range cut down to the part that lies inside {@code level}'s build height. */
    public NoiseSettings clampToHeightAccessor(LevelHeightAccessor level) {
        int min = Math.max(minY, level.getMinY());
        int max = Math.min(minY + height, level.getMinY() + level.getHeight());
        return new NoiseSettings(min, Math.max(0, max - min), noiseSizeHorizontal, noiseSizeVertical);
    }
}
