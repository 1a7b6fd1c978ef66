// Plain stand-in for the host's net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity.
package net.minecraft.world.level.block.entity;

public class RandomizableContainerBlockEntity {
}
