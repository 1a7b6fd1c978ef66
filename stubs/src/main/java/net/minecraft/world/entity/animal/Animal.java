// Plain stand-in for the host's net.minecraft.world.entity.animal.Animal.
package net.minecraft.world.entity.animal;

public class Animal {
}
