package net.eltarix.upfall.content.mobs.client;

import net.eltarix.upfall.content.UpfallClientModule;
import net.eltarix.upfall.content.mobs.MobEntities;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registers the four mob model layers and their entity renderers on the mod event bus.
 *
 * Renderers are registered against the {@link MobEntities} {@code DeferredRegister} handles,
 * which are resolved when the renderer registration event fires.
 */
public class MobsClientModule implements UpfallClientModule {

    @Override
    public void register(IEventBus modEventBus) {
        // Both listeners run on the mod bus. Layer definitions must be registered before renderers
        // bake them with bakeLayer.
        modEventBus.addListener(MobsClientModule::registerLayers);
        modEventBus.addListener(MobsClientModule::registerRenderers);
    }

    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each LAYER passed here must be the same one its renderer bakes, or baking fails with a
        // missing layer.
        event.registerLayerDefinition(DuskwingModel.LAYER, DuskwingModel::createLayer);
        event.registerLayerDefinition(CragmawModel.LAYER, CragmawModel::createLayer);
        event.registerLayerDefinition(MistjellyModel.LAYER, MistjellyModel::createLayer);
        event.registerLayerDefinition(SkygrazerModel.LAYER, SkygrazerModel::createLayer);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // get() is called only inside the event handler, because the deferred entries are resolved
        // by the time renderers are registered.
        event.registerEntityRenderer(MobEntities.DUSKWING.get(), MobRenderers.DuskwingRenderer::new);
        event.registerEntityRenderer(MobEntities.CRAGMAW.get(), MobRenderers.CragmawRenderer::new);
        event.registerEntityRenderer(MobEntities.MISTJELLY.get(), MobRenderers.MistjellyRenderer::new);
        event.registerEntityRenderer(MobEntities.SKYGRAZER.get(), MobRenderers.SkygrazerRenderer::new);
    }
}
