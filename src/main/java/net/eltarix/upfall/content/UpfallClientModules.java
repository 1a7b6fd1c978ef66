/*
 * Holds the fixed list of client-side module instances, each supplying its module's client-only
 * setup through UpfallClientModule.register. The list is kept apart from UpfallModules.ALL and
 * does not mirror it one to one, so a module added to one list is not added to the other.
 */
package net.eltarix.upfall.content;

import java.util.List;

import net.eltarix.upfall.client.armor.ArmorClientModule;
import net.eltarix.upfall.content.chronospire.client.ChronospireClientModule;
import net.eltarix.upfall.content.enchanting.client.EnchantingClientModule;
import net.eltarix.upfall.content.gravity.client.GravityClientModule;
import net.eltarix.upfall.content.grotto.client.GrottoClientModule;
import net.eltarix.upfall.content.hamlet.client.HamletClientModule;
import net.eltarix.upfall.content.machines.client.ClockworkClientModule;
import net.eltarix.upfall.content.machines.client.MachinesClientModule;
import net.eltarix.upfall.content.mobs.client.MobsClientModule;
import net.eltarix.upfall.content.music.client.MusicClientModule;
import net.eltarix.upfall.content.quantum.client.QuantumClientModule;
import net.eltarix.upfall.content.reliquary.client.ReliquaryClientModule;
import net.eltarix.upfall.content.world.client.WorldClientModule;

/** Registry of every client-only presentation module. */
public final class UpfallClientModules {

    private UpfallClientModules() {}

    /**
     * Built once when the class initializes; List.of makes it immutable and rejects null entries,
     * so a new client module has to be added here in source. This order is the iteration order for
     * anything walking ALL.
     */
    public static final List<UpfallClientModule> ALL = List.of(
            new GravityClientModule(),
            new EnchantingClientModule(),
            new MobsClientModule(),
            new WorldClientModule(),
            new ChronospireClientModule(),
            new HamletClientModule(),
            new GrottoClientModule(),
            new MachinesClientModule(),
            new ClockworkClientModule(),
            new QuantumClientModule(),
            new ReliquaryClientModule(),
            new MusicClientModule(),
            new ArmorClientModule());
}
