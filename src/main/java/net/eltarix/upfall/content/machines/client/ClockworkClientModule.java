/*
 * Registers, on the mod event bus, the block entity renderers for the rewinder and the hastening
 * gear, and a standalone cog model. The registration in register() and the lookup in cog() use the
 * same key, so cog() finds the model only once that registration has taken place.
 */
package net.eltarix.upfall.content.machines.client;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallClientModule;
import net.eltarix.upfall.content.machines.MachineBlockEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;

/** Client-side registration for the clockwork machines: block entity renderers and the standalone cog model. */
public class ClockworkClientModule implements UpfallClientModule {

    /**
     * register() and cog() share this key, so the model that is registered and the model that is
     * looked up are always the same one.
     */
    private static final StandaloneModelKey<BlockStateModelPart> COG = new StandaloneModelKey<>(() -> "upfall:block/hastening_gear_cog");

    static BlockStateModelPart cog() {
        return Minecraft.getInstance().getModelManager().getStandaloneModel(COG);
    }

    @Override
    public void register(IEventBus modEventBus) {
        modEventBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            // Each renderer is built per block entity type through its constructor reference,
            // which takes the provider's context.
            event.registerBlockEntityRenderer(MachineBlockEntities.REWINDER.get(), RewinderRenderer::new);
            event.registerBlockEntityRenderer(MachineBlockEntities.HASTENING_GEAR.get(), HasteningGearRenderer::new);
        });
        // Wraps the block/hastening_gear_cog model resource as a plain standalone model and stores
        // it under the COG key.
        modEventBus.addListener((ModelEvent.RegisterStandalone event) -> event.register(
                COG, SimpleUnbakedStandaloneModel.simpleModelWrapper(Upfall.id("block/hastening_gear_cog"))
        ));
    }
}
