// Plain stand-in for the host's net.minecraft.world.item.enchantment.Enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;

public class Enchantments {
    private static final ResourceKey<Registry<Enchantment>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("enchantment"));

    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
    }

    /** The host's own enchantments that the mods' loot reads, in their plainest form. */
    public static void bootstrap(BootstrapContext<Enchantment> context) {
        HolderSet<Item> tools = context.lookup(Registries.ITEM)
                .getOrThrow(TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("enchantable/mining_loot")));
        // Only these two are registered, and with no exclusive set, so unlike the game's silk
        // touch and fortune they are not exclusive of each other.
        context.register(SILK_TOUCH, Enchantment.enchantment(Enchantment.definition(tools, 1, 1,
                Enchantment.constantCost(15), Enchantment.constantCost(65), 8, EquipmentSlotGroup.MAINHAND)).build(SILK_TOUCH.identifier()));
        context.register(FORTUNE, Enchantment.enchantment(Enchantment.definition(tools, 2, 3,
                Enchantment.dynamicCost(15, 9), Enchantment.dynamicCost(65, 9), 4, EquipmentSlotGroup.MAINHAND)).build(FORTUNE.identifier()));
    }
}
