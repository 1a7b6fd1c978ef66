// Plain stand-in for the host's net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent.
package net.neoforged.neoforge.client.event;

public class CustomizeGuiOverlayEvent {
    public static class BossEventProgress {
    }
}
