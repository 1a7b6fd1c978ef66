// Plain stand-in for the host's net.neoforged.fml.ModList.
package net.neoforged.fml;

public class ModList {
}
