// Plain stand-in for the host's net.neoforged.neoforge.transfer.ResourceHandler.
package net.neoforged.neoforge.transfer;

public interface ResourceHandler<T> {
}
