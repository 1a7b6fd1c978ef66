// Plain stand-in for the host's net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps.
package net.neoforged.neoforge.registries.datamaps.builtin;

public class NeoForgeDataMaps {
}
