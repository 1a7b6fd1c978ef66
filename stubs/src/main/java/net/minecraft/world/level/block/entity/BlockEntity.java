// Plain stand-in for the host's net.minecraft.world.level.block.entity.BlockEntity.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
