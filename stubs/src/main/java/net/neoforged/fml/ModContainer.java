// Plain stand-in for the host's net.neoforged.fml.ModContainer.
package net.neoforged.fml;

public class ModContainer {
}
