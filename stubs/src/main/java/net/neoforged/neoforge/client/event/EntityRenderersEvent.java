// Plain stand-in for the host's net.neoforged.neoforge.client.event.EntityRenderersEvent.
package net.neoforged.neoforge.client.event;

public class EntityRenderersEvent {
    public static class RegisterLayerDefinitions {
    }
    public static class RegisterRenderers {
    }
}
