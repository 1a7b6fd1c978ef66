// Plain stand-in for the host's net.minecraft.world.level.block.entity.BlockEntityType.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T> {
    public static class BlockEntitySupplier<T> {
    }
}
