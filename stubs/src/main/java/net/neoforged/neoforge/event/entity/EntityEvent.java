// Plain stand-in for the host's net.neoforged.neoforge.event.entity.EntityEvent.
package net.neoforged.neoforge.event.entity;

public class EntityEvent {
    public static class Size {
    }
}
