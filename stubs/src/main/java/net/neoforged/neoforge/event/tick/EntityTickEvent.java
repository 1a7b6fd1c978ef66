// Plain stand-in for the host's net.neoforged.neoforge.event.tick.EntityTickEvent.
package net.neoforged.neoforge.event.tick;

public class EntityTickEvent {
    public static class Post {
    }
}
