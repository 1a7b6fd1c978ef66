// Plain stand-in for the host's net.neoforged.fml.common.Mod.
package net.neoforged.fml.common;

public @interface Mod {
}
