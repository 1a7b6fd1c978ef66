// Plain stand-in for the host's net.minecraft.world.damagesource.DamageScaling.
package net.minecraft.world.damagesource;

public class DamageScaling {
}
