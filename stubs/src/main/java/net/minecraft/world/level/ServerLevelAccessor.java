// Plain stand-in for the host's net.minecraft.world.level.ServerLevelAccessor.
package net.minecraft.world.level;

public class ServerLevelAccessor {
}
