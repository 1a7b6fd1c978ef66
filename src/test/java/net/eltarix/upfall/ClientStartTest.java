package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.emi.emi.api.PlainEmiRegistry;
import guideme.Guide;
import mezz.jei.api.registration.PlainJeiRegistration;
import net.eltarix.upfall.compat.emi.UpfallEmiPlugin;
import net.eltarix.upfall.compat.jei.UpfallJeiPlugin;
import net.eltarix.upfall.content.guide.GuideModule;
import net.eltarix.upfall.registry.ModEntities;
import net.eltarix.upfall.registry.ModParticles;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import org.junit.jupiter.api.Test;

/**
 * On the client the mod registers its renderers, model layers and particle providers; once the
 * client has joined the integrated server, JEI and EMI lay out the synced incantation recipes and
 * the guide is built.
 */
class ClientStartTest {

    @Test
    void clientStartRegistersRenderersFillsRecipeViewersAndBuildsGuide() throws Exception {
        Launcher.Started started = Launcher.start(true, null, false, false);

        assertTrue(started.event(EntityRenderersEvent.RegisterRenderers.class).entityRenderers()
                .containsKey(ModEntities.SKYRAY.get()));
        assertTrue(started.event(EntityRenderersEvent.RegisterLayerDefinitions.class).layers().size() >= 10);
        assertTrue(started.event(RegisterParticleProvidersEvent.class).spriteSets()
                .containsKey(ModParticles.PETAL.get()));
        assertEquals(9, PlainJeiRegistration.last().layouts.get(UpfallJeiPlugin.INCANTATION.getUid()).size());
        assertEquals(9, PlainEmiRegistry.last().widgets.keySet().stream()
                .filter(r -> r.getCategory() == UpfallEmiPlugin.INCANTATION).count());
        assertTrue(Guide.guides().containsKey(GuideModule.GUIDE_ID));
    }
}
