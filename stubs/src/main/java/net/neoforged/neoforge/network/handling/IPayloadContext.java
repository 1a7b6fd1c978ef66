// Plain stand-in for the host's net.neoforged.neoforge.network.handling.IPayloadContext.
package net.neoforged.neoforge.network.handling;

public class IPayloadContext {
}
