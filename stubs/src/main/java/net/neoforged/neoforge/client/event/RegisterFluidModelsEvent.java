// Plain stand-in for the host's net.neoforged.neoforge.client.event.RegisterFluidModelsEvent.
package net.neoforged.neoforge.client.event;

public class RegisterFluidModelsEvent {
}
