package net.eltarix.upfall.content.guide;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McNbt;
import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Upfall in-game guide, driven by the GuideME guidebook framework. Every call into
 * {@code guideme.*} is isolated behind {@link GuideCompat}.
 *
 * @see GuideCompat
 */
public class GuideModule implements UpfallModule {

    /** Id of the Upfall guide. */
    public static final Identifier GUIDE_ID = Upfall.id("guide");

    /** The guidebook provider mod id, used by the missing-mod checks and the recipe condition. */
    static final String GUIDEME_ID = "guideme";

    /** Persistent-data key marking that this player already received an almanac. */
    private static final String RECEIVED_TAG = "upfall:received_almanac";

    @Override
    public void register(IEventBus modEventBus) {
        GuideItems.ITEMS.register(modEventBus);

        // Without the provider the almanac stays registered, but it is not added to a creative
        // tab, no guide is built and no almanac is handed out on login.
        if (!isGuideMeLoaded()) {
            // Registration of the item itself stays unconditional so existing worlds holding an
            // almanac still load without GuideME.
            return;
        }

        ModCreativeTabs.add(GuideItems.SKY_ALMANAC, UpfallTab.ITEMS);
        GuideCompat.register();
        NeoForge.EVENT_BUS.addListener(GuideModule::onLogin);
    }

    /** Whether the GuideME provider mod is installed. */
    static boolean isGuideMeLoaded() {
        return ModList.get().isLoaded(GUIDEME_ID);
    }

    @Override
    public DataContribution data() {
        return new GuideData();
    }

    /**
     * Hands a player a {@link GuideItems#SKY_ALMANAC} the first time they join. A flag in the
     * player's persisted data makes it once-per-player.
     */
    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();

        CompoundTag data = player.getPersistentData();
        // Stored under PlayerPersisted so the flag survives death and respawn, not just the
        // session.
        CompoundTag persisted = McNbt.getCompound(data, "PlayerPersisted");
        if (McNbt.getBoolean(persisted, RECEIVED_TAG)) {
            return;
        }
        // The flag is set and written back before the item is given, so a second login never hands
        // out a second almanac.
        persisted.putBoolean(RECEIVED_TAG, true);
        data.put("PlayerPersisted", persisted);

        // If the inventory is full the stack is dropped at the player rather than lost.
        player.getInventory().placeItemBackInInventory(new ItemStack(GuideItems.SKY_ALMANAC.get()));
    }
}
