// Plain stand-in for the host's net.minecraft.client.resources.sounds.SoundInstance.
package net.minecraft.client.resources.sounds;

public class SoundInstance {
}
