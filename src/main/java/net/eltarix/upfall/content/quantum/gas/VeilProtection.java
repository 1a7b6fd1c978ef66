package net.eltarix.upfall.content.quantum.gas;

import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrade;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrades;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Whether a living entity may stand in the veil: its head slot holds veil protection gear, or an
 * item carrying the Veilsight upgrade.
 */
public final class VeilProtection {

    private VeilProtection() {}

    /**
     * The head slot alone is checked; gear worn anywhere else gives no protection.
     */
    public static boolean isProtected(LivingEntity entity) {
        ItemStack head = entity.getItemBySlot(EquipmentSlot.HEAD);
        if (head.is(ModTags.Items.VEIL_PROTECTION)) {
            return true;
        }
        // The upgrade counts on any head item, even one without the protection tag.
        return QuantumUpgrades.has(head, QuantumUpgrade.VEILSIGHT);
    }
}
