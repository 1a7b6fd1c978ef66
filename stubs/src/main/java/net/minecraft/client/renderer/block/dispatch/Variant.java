// Plain stand-in for the host's net.minecraft.client.renderer.block.dispatch.Variant.
package net.minecraft.client.renderer.block.dispatch;

public class Variant {
}
