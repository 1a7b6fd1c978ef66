// Plain stand-in for the host's net.neoforged.neoforge.registries.datamaps.builtin.Compostable.
package net.neoforged.neoforge.registries.datamaps.builtin;

public class Compostable {
}
