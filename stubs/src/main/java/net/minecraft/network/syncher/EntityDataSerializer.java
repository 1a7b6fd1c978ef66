// Plain stand-in for the host's net.minecraft.network.syncher.EntityDataSerializer.
package net.minecraft.network.syncher;

public class EntityDataSerializer {
}
