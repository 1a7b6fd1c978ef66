package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.emi.emi.api.PlainEmiRegistry;
import guideme.Guide;
import mezz.jei.api.registration.PlainJeiRegistration;
import net.eltarix.upfall.compat.emi.UpfallEmiPlugin;
import net.eltarix.upfall.compat.jei.UpfallJeiPlugin;
import net.eltarix.upfall.content.guide.GuideModule;
import net.eltarix.upfall.registry.ModEntities;
import net.eltarix.upfall.registry.ModParticles;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * On the client the mod registers its renderers, model layers and particle providers; once the
 * client has joined the integrated server, JEI and EMI lay out the synced incantation recipes and
 * the guide is built. Taken to the Upfall, the client's frame runs the mod's fog and sky there: the
 * fog opens with height and closes over the Mistsea.
 */
class ClientStartTest {
    /**
     * Kept so the tests can read the events that fired during the start.
     */
    private static Launcher.Started started;

    @BeforeAll
    static void start() throws Exception {
        // Started once with true, so these tests run with a client.
        started = Launcher.start(true, null, false, false);
    }

    @Test
    void clientStartRegistersRenderersFillsRecipeViewersAndBuildsGuide() {
        assertTrue(started.event(EntityRenderersEvent.RegisterRenderers.class).entityRenderers()
                .containsKey(ModEntities.SKYRAY.get()));
        // At least ten model layer definitions are registered.
        assertTrue(started.event(EntityRenderersEvent.RegisterLayerDefinitions.class).layers().size() >= 10);
        assertTrue(started.event(RegisterParticleProvidersEvent.class).spriteSets()
                .containsKey(ModParticles.PETAL.get()));
        // Both viewers show the same nine incantation recipes from the sync.
        assertEquals(9, PlainJeiRegistration.last().layouts.get(UpfallJeiPlugin.INCANTATION.getUid()).size());
        assertEquals(9, PlainEmiRegistry.last().widgets.keySet().stream()
                .filter(r -> r.getCategory() == UpfallEmiPlugin.INCANTATION).count());
        assertTrue(Guide.guides().containsKey(GuideModule.GUIDE_ID));
    }

    @Test
    void theFrameInTheUpfallRunsTheModsFogAndSky() {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer player = mc.serverConnection().player;
        ServerLevel upfall = new ServerLevel(player.level().getServer(), ModDimensions.UPFALL);
        // Pitch -60 looks upward; the movement passed is zero.
        player.teleport(new TeleportTransition(upfall, new Vec3(0.5, 60.0, 0.5), Vec3.ZERO, 0.0F, -60.0F,
                TeleportTransition.DO_NOTHING));
        assertSame(ModDimensions.UPFALL, mc.level.dimension());

        // Same column at two heights, 60 and 140, to compare the fog's end by height alone.
        float low = fogEndAt(mc, player, 0.5, 60.0);
        float high = fogEndAt(mc, player, 0.5, 140.0);
        // Same height as high, but 2000 blocks west over the Mistsea, so only the place differs.
        float mistsea = fogEndAt(mc, player, -2000.0, 140.0);
        assertTrue(low < high, "the fog opens with height: " + low + " below, " + high + " above");
        assertTrue(mistsea < high, "the fog closes over the Mistsea: " + mistsea);
    }

    /** The fog's end once the server has moved the player onto a block there and a few seconds of frames ran, looking up. */
    private static float fogEndAt(Minecraft mc, ServerPlayer player, double x, double y) {
        // Stone under the feet, so the player stands at the height instead of falling.
        player.level().setBlockAndUpdate(BlockPos.containing(x, y - 1, 0.5), Blocks.STONE.defaultBlockState());
        player.teleportTo(x, y, 0.5);
        // One hundred ticks and frames are five seconds at 20 ticks per second. The fog moves
        // toward its new end over time, so it is read once settled.
        for (int i = 0; i < 100; i++) {
            mc.tick();
            mc.renderFrame(1.0F);
        }
        return mc.fog().renderDistanceEnd;
    }
}
