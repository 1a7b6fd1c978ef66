// Plain stand-in for the host's net.neoforged.neoforge.common.NeoForge.
package net.neoforged.neoforge.common;

public class NeoForge {
}
