// Plain stand-in for the host's net.minecraft.world.timeline.Timeline.
package net.minecraft.world.timeline;

public class Timeline {
}
