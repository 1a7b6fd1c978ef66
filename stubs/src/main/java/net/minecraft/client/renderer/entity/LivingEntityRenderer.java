// Plain stand-in for the host's net.minecraft.client.renderer.entity.LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

public class LivingEntityRenderer {
}
