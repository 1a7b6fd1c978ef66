// Plain stand-in for the host's net.minecraft.client.renderer.entity.MobRenderer.
package net.minecraft.client.renderer.entity;

public class MobRenderer<T, U, V> {
}
