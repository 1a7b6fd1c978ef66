// Plain stand-in for the host's net.minecraft.world.phys.BlockHitResult.
package net.minecraft.world.phys;

public class BlockHitResult {
}
