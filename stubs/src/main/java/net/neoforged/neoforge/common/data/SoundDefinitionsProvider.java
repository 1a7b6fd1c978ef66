// Plain stand-in for the host's net.neoforged.neoforge.common.data.SoundDefinitionsProvider.
package net.neoforged.neoforge.common.data;

public class SoundDefinitionsProvider {
}
