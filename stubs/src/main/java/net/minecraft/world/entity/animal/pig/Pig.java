// Plain stand-in for the host's net.minecraft.world.entity.animal.pig.Pig.
package net.minecraft.world.entity.animal.pig;

public class Pig {
}
