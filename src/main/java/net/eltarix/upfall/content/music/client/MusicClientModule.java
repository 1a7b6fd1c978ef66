/*
 * Hooks StructureMusicClient onto the game bus, so its override applies to each music selection
 * and its stored index resets on logout.
 */
package net.eltarix.upfall.content.music.client;

import net.eltarix.upfall.content.UpfallClientModule;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

public class MusicClientModule implements UpfallClientModule {

    @Override
    public void register(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.addListener(StructureMusicClient::onSelectMusic);
        NeoForge.EVENT_BUS.addListener(StructureMusicClient::onLogout);
    }
}
