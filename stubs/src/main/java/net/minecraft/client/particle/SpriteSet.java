// Plain stand-in for the host's net.minecraft.client.particle.SpriteSet.
package net.minecraft.client.particle;

public class SpriteSet {
}
