// Plain stand-in for the host's net.minecraft.world.level.block.entity.HopperBlockEntity.
package net.minecraft.world.level.block.entity;

public class HopperBlockEntity {
}
