// Plain stand-in for the host's net.minecraft.world.level.block.entity.ChestBlockEntity.
package net.minecraft.world.level.block.entity;

public class ChestBlockEntity {
}
