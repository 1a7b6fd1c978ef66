/*
 * Hook that QuantumBlockLoot calls last; its register adds no loot tables.
 */
package net.eltarix.upfall.content.quantum;

import net.eltarix.upfall.datagen.ModBlockLootProvider;

final class QuantumBlockLootExtra {

    private QuantumBlockLootExtra() {}

    static void register(ModBlockLootProvider loot) {}
}
