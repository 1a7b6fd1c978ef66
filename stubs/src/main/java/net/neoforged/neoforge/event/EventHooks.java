// Plain stand-in for the host's net.neoforged.neoforge.event.EventHooks.
package net.neoforged.neoforge.event;

public class EventHooks {
}
