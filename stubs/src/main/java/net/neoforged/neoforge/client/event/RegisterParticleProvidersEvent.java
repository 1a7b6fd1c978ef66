// Plain stand-in for the host's net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent.
package net.neoforged.neoforge.client.event;

public class RegisterParticleProvidersEvent {
}
