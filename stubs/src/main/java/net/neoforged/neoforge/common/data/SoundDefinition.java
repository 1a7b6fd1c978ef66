// Plain stand-in for the host's net.neoforged.neoforge.common.data.SoundDefinition.
package net.neoforged.neoforge.common.data;

public class SoundDefinition {
    public static class Sound {
    }
    public static class SoundType {
    }
}
