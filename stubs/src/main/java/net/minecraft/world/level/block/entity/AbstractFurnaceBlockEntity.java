// Plain stand-in for the host's net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity.
package net.minecraft.world.level.block.entity;

public class AbstractFurnaceBlockEntity {
}
