// Plain stand-in for the host's net.minecraft.client.renderer.block.dispatch.VariantMutator.
package net.minecraft.client.renderer.block.dispatch;

public class VariantMutator {
}
