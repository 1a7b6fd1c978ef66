// Plain stand-in for the host's net.minecraft.client.entity.ClientAvatarEntity.
package net.minecraft.client.entity;

public class ClientAvatarEntity {
}
