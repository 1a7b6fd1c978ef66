// Plain stand-in for the host's net.minecraft.server.network.Filterable.
package net.minecraft.server.network;

public class Filterable<T> {
}
