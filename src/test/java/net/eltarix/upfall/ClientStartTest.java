package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.registry.ModEntities;
import net.eltarix.upfall.registry.ModParticles;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import org.junit.jupiter.api.Test;

/** On the client the mod registers its renderers, model layers and particle providers. */
class ClientStartTest {

    @Test
    void clientStartRegistersRenderersLayersAndParticles() throws Exception {
        Launcher.Started started = Launcher.start(true, null, false, false);

        assertTrue(started.event(EntityRenderersEvent.RegisterRenderers.class).entityRenderers()
                .containsKey(ModEntities.SKYRAY.get()));
        assertTrue(started.event(EntityRenderersEvent.RegisterLayerDefinitions.class).layers().size() >= 10);
        assertTrue(started.event(RegisterParticleProvidersEvent.class).spriteSets()
                .containsKey(ModParticles.PETAL.get()));
    }
}
