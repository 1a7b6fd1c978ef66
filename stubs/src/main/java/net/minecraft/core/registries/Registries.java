// Plain stand-in for the host's net.minecraft.core.registries.Registries.
package net.minecraft.core.registries;

public class Registries {
}
