// Plain stand-in for the host's net.neoforged.neoforge.client.event.ModelEvent.
package net.neoforged.neoforge.client.event;

public class ModelEvent {
    public static class ModifyBakingResult {
    }
    public static class RegisterStandalone {
    }
}
