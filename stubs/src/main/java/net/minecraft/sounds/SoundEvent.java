// Plain stand-in for the host's net.minecraft.sounds.SoundEvent.
package net.minecraft.sounds;

public class SoundEvent {
}
