// Plain stand-in for the host's net.minecraft.world.level.EmptyBlockGetter.
package net.minecraft.world.level;

public class EmptyBlockGetter {
}
