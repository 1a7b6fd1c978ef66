// Plain stand-in for the host's net.minecraft.client.entity.ClientAvatarEntity.
package net.minecraft.client.entity;

/** What the client knows of an avatar (a player-like entity) beyond the entity itself. */
public interface ClientAvatarEntity {
}
