// Plain stand-in for the host's net.minecraft.world.level.pathfinder.PathType.
package net.minecraft.world.level.pathfinder;

public class PathType {
}
