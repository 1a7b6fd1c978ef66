// Plain stand-in for the host's net.minecraft.world.level.levelgen.carver.CarvingContext.
package net.minecraft.world.level.levelgen.carver;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.RandomState;

/** What a carver may read while carving: the seeded noise state and the height range. */
public class CarvingContext {
    /**
     * Lacks Minecraft's top-material lookup through surface rules.
     */
    private final RandomState randomState;
    private final LevelHeightAccessor heightAccessor;

    public CarvingContext(RandomState randomState, LevelHeightAccessor heightAccessor) {
        this.randomState = randomState;
        this.heightAccessor = heightAccessor;
    }

    public RandomState randomState() {
        return randomState;
    }

    public int getMinGenY() {
        return heightAccessor.getMinY();
    }

    public int getGenDepth() {
        return heightAccessor.getHeight();
    }
}
