// Plain stand-in for the host's net.neoforged.neoforge.event.entity.EntityJoinLevelEvent.
package net.neoforged.neoforge.event.entity;

public class EntityJoinLevelEvent {
}
