// Plain stand-in for the host's net.minecraft.client.resources.model.SimpleModelWrapper.
package net.minecraft.client.resources.model;

public class SimpleModelWrapper {
}
