// Plain stand-in for the host's net.neoforged.neoforge.client.event.ComputeFovModifierEvent.
package net.neoforged.neoforge.client.event;

public class ComputeFovModifierEvent {
}
