// Plain stand-in for the host's net.minecraft.world.level.block.entity.SpawnerBlockEntity.
package net.minecraft.world.level.block.entity;

public class SpawnerBlockEntity {
}
