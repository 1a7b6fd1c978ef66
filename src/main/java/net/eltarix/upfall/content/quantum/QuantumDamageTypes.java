/*
 * Creates resource keys for two damage types in the upfall namespace and, through bootstrap,
 * supplies the DamageType values registered under those keys.
 */
package net.eltarix.upfall.content.quantum;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;

/**
 * Egyedi sebzéstípusok.
 */
public final class QuantumDamageTypes {

    private QuantumDamageTypes() {}

    /** Veil gáz. */
    public static final ResourceKey<DamageType> VEIL_GAS = ResourceKey.create(
            Registries.DAMAGE_TYPE, Upfall.id("veil_gas"));

    public static final ResourceKey<DamageType> ENTANGLEMENT = ResourceKey.create(
            Registries.DAMAGE_TYPE, Upfall.id("entanglement"));

    /**
     * Both types use DamageScaling.NEVER, so their damage does not change with difficulty. The
     * last argument is food exhaustion, 0.0 for veil gas and 0.1 for entanglement. The message id
     * becomes part of the death-message translation key, for example death.attack.upfall.veil_gas.
     */
    static void bootstrap(BootstrapContext<DamageType> ctx) {
        ctx.register(VEIL_GAS, new DamageType("upfall.veil_gas",
                DamageScaling.NEVER, 0.0F));
        ctx.register(ENTANGLEMENT, new DamageType("upfall.entanglement",
                DamageScaling.NEVER, 0.1F));
    }
}
