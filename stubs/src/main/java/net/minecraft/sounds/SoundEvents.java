// Plain stand-in for the host's net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

public class SoundEvents {
}
