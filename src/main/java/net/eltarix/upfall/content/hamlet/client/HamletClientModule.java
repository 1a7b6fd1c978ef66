/*
 * Hooks the hamlet's client rendering into the mod event bus, and one listener into the game event
 * bus. Model layers and renderers are registered in separate events, and the renderers bake the
 * layers registered here. An item extension raises the arm that holds a zipline handle while its
 * holder rides a pulley. Each pulley that joins a client level gets its own sound instance.
 */
package net.eltarix.upfall.content.hamlet.client;

import net.eltarix.upfall.content.UpfallClientModule;
import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.hamlet.HamletEntities;
import net.eltarix.upfall.content.hamlet.HamletItems;
import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Client-side wiring of the hamlet content: model layers, renderers, item client
 * extensions, and the zipline sound on the game bus.
 */
public class HamletClientModule implements UpfallClientModule {

    @Override
    public void register(IEventBus modEventBus) {
        modEventBus.addListener(HamletClientModule::registerLayers);
        modEventBus.addListener(HamletClientModule::registerRenderers);
        modEventBus.addListener(HamletClientModule::registerClientExtensions);
        // Entity join events fire on the game bus, not the mod bus, so this listener goes on
        // NeoForge.EVENT_BUS.
        NeoForge.EVENT_BUS.addListener(HamletClientModule::onEntityJoin);
    }

    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // LoftkinRenderer bakes LoftkinModel.LAYER in its constructor, so the layer must be
        // registered here or the renderer has no model to build.
        event.registerLayerDefinition(LoftkinModel.LAYER, LoftkinModel::createLayer);
        event.registerLayerDefinition(ZiplinePulleyModelParts.LAYER, ZiplinePulleyModelParts::createLayer);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(HamletEntities.LOFTKIN.get(), LoftkinRenderer::new);
        event.registerEntityRenderer(HamletEntities.ZIPLINE_PULLEY.get(), ZiplinePulleyRenderer::new);
        // Rope lines are drawn by a block entity renderer attached to the anchor's block entity,
        // not by an entity renderer.
        event.registerBlockEntityRenderer(HamletBlocks.ROPE_ANCHOR_ENTITY.get(), RopeLineRenderer::new);
    }

    private static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        event.registerItem(new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                // Raised arm while riding a zipline pulley.
                return entity.getVehicle() instanceof ZiplinePulley
                        ? HumanoidModel.ArmPose.THROW_TRIDENT : null;
            }
        }, HamletItems.ZIPLINE_HANDLE.get());
    }

    private static void onEntityJoin(EntityJoinLevelEvent event) {
        // Starts the zipline sound for each pulley joining a client level.
        if (event.getLevel().isClientSide() && event.getEntity() instanceof ZiplinePulley pulley) {
            Minecraft.getInstance().getSoundManager().play(new ZiplineSoundInstance(pulley));
        }
    }
}
