// Plain stand-in for the host's net.neoforged.neoforge.event.RegisterCauldronInteractionEvent.
package net.neoforged.neoforge.event;

public class RegisterCauldronInteractionEvent {
}
