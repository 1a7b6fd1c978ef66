// Plain stand-in for the host's net.minecraft.client.model.Model.
package net.minecraft.client.model;

public class Model {
}
