// Plain stand-in for the host's net.neoforged.neoforge.event.OnDatapackSyncEvent.
package net.neoforged.neoforge.event;

public class OnDatapackSyncEvent {
}
