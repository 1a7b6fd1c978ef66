// Plain stand-in for the host's net.minecraft.world.level.block.state.BlockBehaviour.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
    public static class OffsetType {
    }
    public static class Properties {
    }
}
