// Plain stand-in for the host's net.minecraft.world.item.equipment.EquipmentAssets.
package net.minecraft.world.item.equipment;

public class EquipmentAssets {
}
