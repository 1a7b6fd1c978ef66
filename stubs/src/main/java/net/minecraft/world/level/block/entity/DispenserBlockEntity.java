// Plain stand-in for the host's net.minecraft.world.level.block.entity.DispenserBlockEntity.
package net.minecraft.world.level.block.entity;

public class DispenserBlockEntity {
}
