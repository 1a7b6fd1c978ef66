// Plain stand-in for the host's net.neoforged.neoforge.common.world.NeoForgeEnvironmentAttributes.
package net.neoforged.neoforge.common.world;

public class NeoForgeEnvironmentAttributes {
}
