// Plain stand-in for the host's net.neoforged.neoforge.client.event.RegisterColorHandlersEvent.
package net.neoforged.neoforge.client.event;

public class RegisterColorHandlersEvent {
    public static class BlockTintSources {
    }
}
