// Plain stand-in for the host's net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent.
package net.neoforged.neoforge.client.extensions.common;

public class RegisterClientExtensionsEvent {
}
