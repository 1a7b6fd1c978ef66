// Plain stand-in for the host's net.minecraft.advancements.CriteriaTriggers.
package net.minecraft.advancements;

import net.minecraft.advancements.criterion.ChangeDimensionTrigger;
import net.minecraft.advancements.criterion.EffectsChangedTrigger;
import net.minecraft.advancements.criterion.EnchantedItemTrigger;
import net.minecraft.advancements.criterion.EnterBlockTrigger;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.advancements.criterion.KilledTrigger;
import net.minecraft.advancements.criterion.PlayerTrigger;
import net.minecraft.advancements.criterion.StartRidingTrigger;
import net.minecraft.advancements.criterion.TradeTrigger;

/**
 * Only nine triggers exist here, each a plain instance; Minecraft's class holds many more and
 * registers each one in the trigger registry.
 */
public class CriteriaTriggers {
    public static final InventoryChangeTrigger INVENTORY_CHANGED = new InventoryChangeTrigger();
    public static final PlayerTrigger LOCATION = new PlayerTrigger();
    public static final EnterBlockTrigger ENTER_BLOCK = new EnterBlockTrigger();
    public static final ChangeDimensionTrigger CHANGED_DIMENSION = new ChangeDimensionTrigger();
    public static final EffectsChangedTrigger EFFECTS_CHANGED = new EffectsChangedTrigger();
    public static final EnchantedItemTrigger ENCHANTED_ITEM = new EnchantedItemTrigger();
    public static final KilledTrigger PLAYER_KILLED_ENTITY = new KilledTrigger();
    public static final StartRidingTrigger START_RIDING_TRIGGER = new StartRidingTrigger();
    public static final TradeTrigger TRADE = new TradeTrigger();
}
