// Plain stand-in for the host's net.minecraft.client.model.EntityModel.
package net.minecraft.client.model;

public class EntityModel<T> {
}
