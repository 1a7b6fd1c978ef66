// Plain stand-in for the host's net.minecraft.world.level.pathfinder.PathType.
package net.minecraft.world.level.pathfinder;

/**
 * Only a few of the game's path types; the real enum has many more, such as fences and doors.
 */
public enum PathType {
    BLOCKED(-1.0F), OPEN(0.0F), WALKABLE(0.0F), WATER(8.0F), WATER_BORDER(8.0F), LAVA(-1.0F), DANGER_FIRE(8.0F), DAMAGE_FIRE(16.0F);

    private final float malus;

    PathType(float malus) {
        this.malus = malus;
    }

    public float getMalus() { return malus; }
}
