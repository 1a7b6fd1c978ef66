// Plain stand-in for the host's net.minecraft.world.item.equipment.ArmorType.
package net.minecraft.world.item.equipment;

public class ArmorType {
}
