// Plain stand-in for the host's net.minecraft.world.entity.projectile.Projectile.
package net.minecraft.world.entity.projectile;

public class Projectile {
}
