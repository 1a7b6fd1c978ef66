// Plain stand-in for the host's net.minecraft.core.RegistryAccess.
package net.minecraft.core;

public class RegistryAccess {
}
