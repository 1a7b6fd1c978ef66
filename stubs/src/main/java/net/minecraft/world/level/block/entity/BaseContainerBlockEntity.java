// Plain stand-in for the host's net.minecraft.world.level.block.entity.BaseContainerBlockEntity.
package net.minecraft.world.level.block.entity;

public class BaseContainerBlockEntity {
}
