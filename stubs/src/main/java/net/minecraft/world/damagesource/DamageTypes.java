// Plain stand-in for the host's net.minecraft.world.damagesource.DamageTypes.
package net.minecraft.world.damagesource;

public class DamageTypes {
}
