// Plain stand-in for the host's net.minecraft.world.entity.monster.Enemy.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
