/*
 * Mod entry point, built by NeoForge with the mod event bus and container. The constructor hands
 * each deferred registry, the game-test registrar and every content module that bus, registers the
 * COMMON config, and adds bus listeners for vanilla tab filling, network payloads, entity
 * attributes, spawn placements and common setup. Three gameplay classes register without being
 * given the bus. When common setup fires, queued work adds the mod's plants to the vanilla flower
 * pot and gives the mod's wood and plant blocks fire values, and id() builds identifiers in the
 * mod namespace.
 */
package net.eltarix.upfall;

import com.mojang.logging.LogUtils;

import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.gameplay.ArmorSetBonuses;
import net.eltarix.upfall.gameplay.UpfallWorldEvents;
import net.eltarix.upfall.gameplay.WeightlessZones;
import net.eltarix.upfall.gametest.framework.UpfallGameTestRegistrar;
import net.eltarix.upfall.network.DoubleJumpPayload;
import net.eltarix.upfall.registry.ModArmorMaterials;
import net.eltarix.upfall.registry.ModBlockEntities;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.ModDataComponents;
import net.eltarix.upfall.registry.ModDensityFunctions;
import net.eltarix.upfall.registry.ModEffects;
import net.eltarix.upfall.registry.ModEntities;
import net.eltarix.upfall.registry.ModFeatures;
import net.eltarix.upfall.registry.ModFluids;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.registry.ModParticles;
import net.eltarix.upfall.registry.ModPlacements;
import net.eltarix.upfall.registry.ModPoiTypes;
import net.eltarix.upfall.registry.ModSounds;
import net.eltarix.upfall.registry.ModTriggers;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(Upfall.MODID)
public class Upfall {
    public static final String MODID = "upfall";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Upfall(IEventBus modEventBus, ModContainer modContainer) {
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModDataComponents.DATA_COMPONENTS.register(modEventBus);
        ModParticles.PARTICLE_TYPES.register(modEventBus);
        ModEffects.MOB_EFFECTS.register(modEventBus);
        ModArmorMaterials.register(modEventBus);
        ModFluids.FLUID_TYPES.register(modEventBus);
        ModFluids.FLUIDS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        // Block items sit in their own deferred register, separate from BLOCKS, so both must be
        // attached for placeable blocks to have items.
        ModBlocks.BLOCK_ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.CREATIVE_TABS.register(modEventBus);
        // Creating the mod's tabs and adding entries to vanilla tabs are separate steps, so this
        // listener is needed besides the CREATIVE_TABS register.
        modEventBus.addListener(ModCreativeTabs::addToVanillaTabs);

        ModFeatures.FEATURES.register(modEventBus);
        ModDensityFunctions.DENSITY_FUNCTION_TYPES.register(modEventBus);
        ModPlacements.PLACEMENT_MODIFIERS.register(modEventBus);
        ModPoiTypes.POI_TYPES.register(modEventBus);
        ModTriggers.TRIGGERS.register(modEventBus);
        UpfallGameTestRegistrar.register(modEventBus);

        // Registered as COMMON; until the file is loaded, UpfallConfig.get returns each value's
        // default.
        modContainer.registerConfig(ModConfig.Type.COMMON, UpfallConfig.SPEC);

        modEventBus.addListener(this::commonSetup);

        // Each module in UpfallModules.ALL receives the same mod bus and does its own
        // registration.
        UpfallModules.ALL.forEach(module -> module.register(modEventBus));

        // These three calls take no bus argument, unlike the registries above.
        UpfallWorldEvents.register();
        ArmorSetBonuses.register();
        WeightlessZones.register();

        modEventBus.addListener(DoubleJumpPayload::register);
        modEventBus.addListener(ModEntities::registerAttributes);
        modEventBus.addListener(ModEntities::registerSpawnPlacements);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to run on the main thread after the parallel setup phase,
        // so the vanilla pot and fire tables are not changed from several threads at once.
        event.enqueueWork(() -> {
            // addPlant maps a plant's registry id to the potted block, letting an empty vanilla
            // pot accept that plant; the cast relies on Blocks.FLOWER_POT being a FlowerPotBlock.
            FlowerPotBlock pot = (FlowerPotBlock) Blocks.FLOWER_POT;
            pot.addPlant(ModBlocks.DUSKBLOOM.getId(), ModBlocks.POTTED_DUSKBLOOM);
            pot.addPlant(ModBlocks.CLOUD_FERN.getId(), ModBlocks.POTTED_CLOUD_FERN);
            pot.addPlant(ModBlocks.SKYREACH.sapling().getId(), ModBlocks.POTTED_SKYREACH_SAPLING);
            pot.addPlant(ModBlocks.IRONBARK.sapling().getId(), ModBlocks.POTTED_IRONBARK_SAPLING);

            FireBlock fire = (FireBlock) Blocks.FIRE;
            // Each wood set is covered, although only the Skyreach and Ironbark saplings get a
            // potted form above.
            for (ModBlocks.WoodSet set : new ModBlocks.WoodSet[]{ModBlocks.SKYREACH, ModBlocks.GILDROOT, ModBlocks.IRONBARK}) {
                for (Block log : new Block[]{set.log().get(), set.wood().get(), set.strippedLog().get(), set.strippedWood().get()}) {
                    // setFlammable takes two odds: how readily fire spreads to the block, then how
                    // quickly it burns away; 5 and 5 match vanilla logs.
                    fire.setFlammable(log, 5, 5);
                }
                for (Block plank : new Block[]{set.planks().get(), set.stairs().get(), set.slab().get(), set.fence().get(), set.fenceGate().get()}) {
                    // 5 and 20 match vanilla planks: catching fire is as likely as for logs, but
                    // burning away is four times faster.
                    fire.setFlammable(plank, 5, 20);
                }
                fire.setFlammable(set.leaves().get(), 30, 60);
            }
            for (Block plant : new Block[]{ModBlocks.DUSKBLOOM.get(), ModBlocks.CLOUD_FERN.get(), ModBlocks.GILDED_TUFT.get()}) {
                // 60 and 100 match vanilla flowers, so these plants catch and burn away the
                // fastest of the mod's blocks.
                fire.setFlammable(plant, 60, 100);
            }
        });
    }

    /**
     * Identifier under the mod namespace, e.g. id("duskbloom") gives upfall:duskbloom.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }
}
