// Plain stand-in for the host's net.minecraft.world.level.block.SoundType.
package net.minecraft.world.level.block;

public class SoundType {
}
