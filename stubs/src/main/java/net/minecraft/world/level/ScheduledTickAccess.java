// Plain stand-in for the host's net.minecraft.world.level.ScheduledTickAccess.
package net.minecraft.world.level;

public class ScheduledTickAccess {
}
