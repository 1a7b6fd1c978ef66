// Plain stand-in for the host's net.neoforged.neoforge.client.event.MovementInputUpdateEvent.
package net.neoforged.neoforge.client.event;

public class MovementInputUpdateEvent {
}
