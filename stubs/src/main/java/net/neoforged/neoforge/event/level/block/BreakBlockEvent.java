// Plain stand-in for the host's net.neoforged.neoforge.event.level.block.BreakBlockEvent.
package net.neoforged.neoforge.event.level.block;

public class BreakBlockEvent {
}
