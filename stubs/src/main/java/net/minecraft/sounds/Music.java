// Plain stand-in for the host's net.minecraft.sounds.Music.
package net.minecraft.sounds;

public class Music {
}
