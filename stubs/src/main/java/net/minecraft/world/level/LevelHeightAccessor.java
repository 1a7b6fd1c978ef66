// Plain stand-in for the host's net.minecraft.world.level.LevelHeightAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    int getHeight();

    int getMinY();

    default int getMaxY() { return getMinY() + getHeight() - 1; }

    default int getSectionsCount() { return getMaxSectionY() - getMinSectionY() + 1; }

    default int getMinSectionY() { return getMinY() >> 4; }

    default int getMaxSectionY() { return getMaxY() >> 4; }

    default boolean isInsideBuildHeight(int y) { return y >= getMinY() && y <= getMaxY(); }

    default boolean isOutsideBuildHeight(BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }

    default boolean isOutsideBuildHeight(int y) { return y < getMinY() || y > getMaxY(); }

    default int getSectionIndex(int y) { return getSectionIndexFromSectionY(y >> 4); }

    default int getSectionIndexFromSectionY(int sectionY) { return sectionY - getMinSectionY(); }

    default int getSectionYFromSectionIndex(int index) { return index + getMinSectionY(); }

    static LevelHeightAccessor create(int minY, int height) {
        return new LevelHeightAccessor() {
            @Override
            public int getHeight() { return height; }

            @Override
            public int getMinY() { return minY; }
        };
    }
}
