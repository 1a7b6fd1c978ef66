// Plain stand-in for the host's net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted when the client leaves a server or world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
