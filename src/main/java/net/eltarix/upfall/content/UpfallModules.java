/*
 * Holds the fixed list of content module instances and lets data generation visit each module's
 * DataContribution in list order. Modules that do not override data() hand back
 * DataContribution.NONE, so modules with no generated content are still visited.
 */
package net.eltarix.upfall.content;

import java.util.List;
import java.util.function.Consumer;

import net.eltarix.upfall.content.aerie.AerieModule;
import net.eltarix.upfall.content.chronospire.ChronospireModule;
import net.eltarix.upfall.content.enchanting.EnchantingModule;
import net.eltarix.upfall.content.engine.EngineModule;
import net.eltarix.upfall.content.gravity.GravityModule;
import net.eltarix.upfall.content.grotto.GrottoModule;
import net.eltarix.upfall.content.guide.GuideModule;
import net.eltarix.upfall.content.hamlet.HamletModule;
import net.eltarix.upfall.content.machines.MachinesModule;
import net.eltarix.upfall.content.mobs.MobsModule;
import net.eltarix.upfall.content.music.MusicModule;
import net.eltarix.upfall.content.quantum.QuantumModule;
import net.eltarix.upfall.content.reliquary.ReliquaryModule;
import net.eltarix.upfall.content.reliquary.ReliquaryWorldgenModule;
import net.eltarix.upfall.content.rustworks.RustworksModule;
import net.eltarix.upfall.content.world.WorldModule;
import net.eltarix.upfall.datagen.DataContribution;

/**
 * Registry of every content module.
 *
 * <p>NB: {@link UpfallClientModule} is <em>not</em> included here; the client modules are listed
 * in {@link UpfallClientModules}.
 */
public final class UpfallModules {

    private UpfallModules() {}

    /**
     * Instances are created once, on class initialization, and List.of makes the list immutable
     * and null-free; a module missing from here is never reached by forEachData. ReliquaryModule
     * and ReliquaryWorldgenModule are separate entries, so each contributes its own data.
     */
    public static final List<UpfallModule> ALL = List.of(
            new GravityModule(),
            new EnchantingModule(),
            new MobsModule(),
            new WorldModule(),
            new ChronospireModule(),
            new HamletModule(),
            new GrottoModule(),
            new RustworksModule(),
            new MachinesModule(),
            new EngineModule(),
            new QuantumModule(),
            new AerieModule(),
            new ReliquaryModule(),
            new ReliquaryWorldgenModule(),
            new MusicModule(),
            new GuideModule());

    /** Applies every module's {@link UpfallModule#data() data} contribution with {@code action}. */
    public static void forEachData(Consumer<DataContribution> action) {
        for (UpfallModule module : ALL) {
            // data() is called afresh on each pass, so the action receives whatever the module
            // returns at that moment, NONE included.
            action.accept(module.data());
        }
    }
}
