// Plain stand-in for the host's net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent.
package net.neoforged.neoforge.capabilities;

public class RegisterCapabilitiesEvent {
}
