// Plain stand-in for the host's net.minecraft.client.renderer.block.FluidModel.
package net.minecraft.client.renderer.block;

public class FluidModel {
    public static class Unbaked {
    }
}
