// Plain stand-in for the host's net.minecraft.world.ticks.LevelTicks.
package net.minecraft.world.ticks;

import net.minecraft.world.level.levelgen.structure.BoundingBox;

public abstract class LevelTicks<T> implements LevelTickAccess<T> {
    /** Drops every pending tick whose position lies in the box. */
    public abstract void clearArea(BoundingBox area);
}
