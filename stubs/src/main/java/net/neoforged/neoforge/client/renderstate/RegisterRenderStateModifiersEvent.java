// Plain stand-in for the host's net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent.
package net.neoforged.neoforge.client.renderstate;

public class RegisterRenderStateModifiersEvent {
}
