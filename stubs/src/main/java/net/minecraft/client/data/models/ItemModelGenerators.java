// Plain stand-in for the host's net.minecraft.client.data.models.ItemModelGenerators.
package net.minecraft.client.data.models;

public class ItemModelGenerators {
}
