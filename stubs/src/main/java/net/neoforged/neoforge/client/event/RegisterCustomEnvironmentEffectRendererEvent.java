// Plain stand-in for the host's net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent.
package net.neoforged.neoforge.client.event;

public class RegisterCustomEnvironmentEffectRendererEvent {
}
