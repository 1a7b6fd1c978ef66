// Plain stand-in for the host's net.minecraft.world.level.block.state.properties.BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
}
