/*
 * Registers the quantum_upgrades data component type under the "upfall" namespace; it carries a
 * QuantumUpgrades value. CODEC lets that value be saved with the data that holds it, and
 * STREAM_CODEC lets it be sent over the network.
 */
package net.eltarix.upfall.content.quantum;

import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrades;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Adat-komponens regisztráció.
 */
public final class QuantumComponents {

    private QuantumComponents() {}

    /**
     * Must stay declared above UPGRADES, because static fields initialise in order and
     * registerComponentType is called on this register during class initialisation.
     */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(net.minecraft.core.registries.Registries.DATA_COMPONENT_TYPE, "upfall");

    /**
     * A kvantum-upgrade-ek, persistent és hálózaton szinkronizált adatkomponensként.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<QuantumUpgrades>> UPGRADES =
            COMPONENTS.registerComponentType(
                    "quantum_upgrades",
                    builder -> builder
                            .persistent(QuantumUpgrades.CODEC)
                            .networkSynchronized(QuantumUpgrades.STREAM_CODEC)
            );
}
