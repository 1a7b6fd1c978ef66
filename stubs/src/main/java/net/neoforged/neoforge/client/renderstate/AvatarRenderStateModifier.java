// Plain stand-in for the host's net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier.
package net.neoforged.neoforge.client.renderstate;

public class AvatarRenderStateModifier {
}
