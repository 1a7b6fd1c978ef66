// Plain stand-in for the host's net.minecraft.world.entity.EntitySelector.
package net.minecraft.world.entity;

public class EntitySelector {
}
