// Plain stand-in for the host's net.neoforged.neoforge.client.extensions.common.IClientItemExtensions.
package net.neoforged.neoforge.client.extensions.common;

public class IClientItemExtensions {
}
