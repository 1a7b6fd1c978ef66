// Plain stand-in for the host's net.minecraft.world.attribute.BackgroundMusic.
package net.minecraft.world.attribute;

public class BackgroundMusic {
}
