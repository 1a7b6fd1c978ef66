// Plain stand-in for the host's net.neoforged.neoforge.client.event.ClientTickEvent.
package net.neoforged.neoforge.client.event;

public class ClientTickEvent {
    public static class Post {
    }
    public static class Pre {
    }
}
