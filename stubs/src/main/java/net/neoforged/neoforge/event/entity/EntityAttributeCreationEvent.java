// Plain stand-in for the host's net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent.
package net.neoforged.neoforge.event.entity;

public class EntityAttributeCreationEvent {
}
