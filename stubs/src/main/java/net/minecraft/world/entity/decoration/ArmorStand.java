// Plain stand-in for the host's net.minecraft.world.entity.decoration.ArmorStand.
package net.minecraft.world.entity.decoration;

public class ArmorStand {
}
