// Plain stand-in for the host's net.minecraft.world.entity.monster.zombie.Zombie.
package net.minecraft.world.entity.monster.zombie;

public class Zombie {
}
