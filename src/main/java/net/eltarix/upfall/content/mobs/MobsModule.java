package net.eltarix.upfall.content.mobs;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;

/**
 * The mob module: registers the Duskwing, Cragmaw, Mistjelly and Skygrazer
 * with their items, sounds, attributes, spawn placements and brewing mixes.
 */
public class MobsModule implements UpfallModule {

    /**
     * One shared instance, so every call to data() returns the same contribution.
     */
    private static final DataContribution DATA = new MobsData();

    @Override
    public void register(IEventBus modEventBus) {
        MobEntities.ENTITY_TYPES.register(modEventBus);
        MobItems.ITEMS.register(modEventBus);
        MobSounds.SOUND_EVENTS.register(modEventBus);
        // Attributes and spawn placements are mod-bus events, so they go on the mod bus with the
        // deferred registers.
        modEventBus.addListener(MobEntities::registerAttributes);
        modEventBus.addListener(MobEntities::registerSpawnPlacements);
        // Brewing recipes are posted on the game bus, not the mod bus; registering this on
        // modEventBus would mean the mixes are never added.
        NeoForge.EVENT_BUS.addListener(MobsModule::registerBrewing);
    }

    private static void registerBrewing(RegisterBrewingRecipesEvent event) {
        // Each mob drop turns an awkward potion into a different potion.
        event.getBuilder().addMix(Potions.AWKWARD, MobItems.DUSKWING_PLUME.get(), Potions.SLOW_FALLING);
        event.getBuilder().addMix(Potions.AWKWARD, MobItems.CRAGMAW_FANG.get(), Potions.STRENGTH);
        event.getBuilder().addMix(Potions.AWKWARD, MobItems.MIST_GEL.get(), Potions.INVISIBILITY);
    }

    @Override
    public DataContribution data() {
        return DATA;
    }
}
