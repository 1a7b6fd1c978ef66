// Plain stand-in for the host's net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
