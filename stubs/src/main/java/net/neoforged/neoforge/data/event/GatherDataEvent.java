// Plain stand-in for the host's net.neoforged.neoforge.data.event.GatherDataEvent.
package net.neoforged.neoforge.data.event;

public class GatherDataEvent {
}
