// Plain stand-in for the host's net.neoforged.neoforge.common.SoundActions.
package net.neoforged.neoforge.common;

public class SoundActions {
}
