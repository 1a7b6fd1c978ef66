// Plain stand-in for the host's net.minecraft.world.entity.EquipmentSlotGroup.
package net.minecraft.world.entity;

public class EquipmentSlotGroup {
}
