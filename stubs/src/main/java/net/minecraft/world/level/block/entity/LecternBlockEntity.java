// Plain stand-in for the host's net.minecraft.world.level.block.entity.LecternBlockEntity.
package net.minecraft.world.level.block.entity;

public class LecternBlockEntity {
}
