// Plain stand-in for the host's net.neoforged.neoforge.client.event.RenderPlayerEvent.
package net.neoforged.neoforge.client.event;

public class RenderPlayerEvent {
    public static class Post<T> {
    }
    public static class Pre<T> {
    }
}
