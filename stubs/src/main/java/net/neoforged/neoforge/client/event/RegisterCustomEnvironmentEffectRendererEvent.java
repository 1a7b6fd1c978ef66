// Plain stand-in for the host's net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.CustomCloudsRenderer;
import net.neoforged.neoforge.client.CustomSkyboxRenderer;

public class RegisterCustomEnvironmentEffectRendererEvent extends Event {
    private final Map<Identifier, CustomSkyboxRenderer> skyboxRenderers = new LinkedHashMap<>();
    private final Map<Identifier, CustomCloudsRenderer> cloudRenderers = new LinkedHashMap<>();

    public void registerSkyboxRenderer(Identifier id, CustomSkyboxRenderer renderer) {
        skyboxRenderers.put(id, renderer);
    }

    public void registerCloudRenderer(Identifier id, CustomCloudsRenderer renderer) {
        cloudRenderers.put(id, renderer);
    }

    /** What was registered, by id. */
    public Map<Identifier, CustomSkyboxRenderer> skyboxRenderers() {
        return Collections.unmodifiableMap(skyboxRenderers);
    }

    public Map<Identifier, CustomCloudsRenderer> cloudRenderers() {
        return Collections.unmodifiableMap(cloudRenderers);
    }
}
