// Plain stand-in for the host's net.minecraft.client.renderer.entity.EntityRenderer.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T, U> {
}
