package net.eltarix.upfall.content.quantum.vault;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.content.quantum.QuantumStructures;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

/** Random-spread placement with spacing and separation taken from {@link UpfallConfig} when it is created. */
public class ConfiguredSpreadPlacement extends RandomSpreadStructurePlacement {

    /**
     * Only the salt is serialized; spacing and separation are re-read from config on decode, so
     * changing config changes where vaults spread in existing worlds.
     */
    public static final MapCodec<ConfiguredSpreadPlacement> CODEC = Codec.INT.fieldOf("salt").xmap(
            ConfiguredSpreadPlacement::new, ConfiguredSpreadPlacement::salt);

    public ConfiguredSpreadPlacement(int salt) {
        super(configSpacing(), configSeparation(), RandomSpreadType.LINEAR, salt);
    }

    private static int configSpacing() {
        return UpfallConfig.getInt(UpfallConfig.VAULT_SPACING);
    }

    /**
     * Example: spacing 10 and configured separation 12 gives separation 9.
     */
    private static int configSeparation() {
        // Vanilla requires separation < spacing; clamp so an odd config can never produce an invalid placement.
        return Math.min(UpfallConfig.getInt(UpfallConfig.VAULT_SEPARATION), configSpacing() - 1);
    }

    /**
     * Overridden so the codec can reference it as a public accessor.
     */
    @Override
    public int salt() {
        return super.salt();
    }

    @Override
    public StructurePlacementType<?> type() {
        return QuantumStructures.CONFIGURED_SPREAD.get();
    }
}
