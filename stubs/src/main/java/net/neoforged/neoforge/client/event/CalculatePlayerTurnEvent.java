// Plain stand-in for the host's net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent.
package net.neoforged.neoforge.client.event;

public class CalculatePlayerTurnEvent {
}
