// Plain stand-in for the host's net.minecraft.world.timeline.Timelines.
package net.minecraft.world.timeline;

public class Timelines {
}
