package net.eltarix.upfall.registry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.eltarix.upfall.content.machines.MachinesBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Upfall's creative tabs and the items recorded for them.
 *
 * <h2>Recording items</h2>
 * {@link #add} records an item in {@link #CONTENTS} for one or more tabs; the tabs read those lists
 * when their display items are built. An item given no tab is rejected.
 *
 * <h2>Tab ordering</h2>
 * Tabs are registered building, then nature, then functional, then items, and each one after the
 * first is placed after the one registered just before it via {@code withTabsBefore}.
 */
public final class ModCreativeTabs {

    private ModCreativeTabs() {
    }

    // Entries can hold blocks, items or spawn eggs interleaved.
    private static final Map<UpfallTab, List<Supplier<? extends ItemLike>>> CONTENTS =
            new EnumMap<>(UpfallTab.class);

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "upfall");

    /**
     * Passing null for before makes this the first tab. Its path is "upfall", but its title comes
     * from the enum name, so the translation key is "itemGroup.upfall.building". Each later tab
     * names the field above it, so the declaration order of these fields fixes the tab order.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BUILDING =
            tab(UpfallTab.BUILDING, "upfall", () -> new ItemStack(ModBlocks.PEARLSTONE_BRICKS.get()), null);
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> NATURE = tab(UpfallTab.NATURE, "nature",
            () -> new ItemStack(ModBlocks.SKYGRASS_BLOCK.get()), BUILDING);
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FUNCTIONAL = tab(UpfallTab.FUNCTIONAL, "functional",
            () -> new ItemStack(MachinesBlocks.GEARLIFT.get()), NATURE);
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ITEMS = tab(UpfallTab.ITEMS, "items",
            () -> new ItemStack(ModItems.LEVITITE_SWORD.get()), FUNCTIONAL);

    /**
     * Records the item for the tab or tabs it belongs in and returns it unchanged. The supplier is
     * not resolved here.
     */
    public static <T extends Supplier<? extends ItemLike>> T add(T item, UpfallTab... tabs) {
        // A call with no tabs still compiles because the parameter is varargs, so the check has to
        // happen at run time.
        if (tabs.length == 0) {
            throw new IllegalArgumentException("No creative tab given for " + item);
        }
        for (UpfallTab tab : tabs) {
            // There is one list per tab, created on first use. Recording the same item twice for a
            // tab stores it twice, and it is passed to the output twice.
            CONTENTS.computeIfAbsent(tab, key -> new ArrayList<>()).add(item);
        }
        return item;
    }

    /** Adds the spawn eggs recorded for the items tab to the vanilla spawn-eggs tab. */
    public static void addToVanillaTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() != CreativeModeTabs.SPAWN_EGGS) {
            return;
        }
        // Only entries recorded for the items tab are scanned. A spawn egg recorded only under
        // another tab never reaches the vanilla tab.
        for (Supplier<? extends ItemLike> item : CONTENTS.getOrDefault(UpfallTab.ITEMS, List.of())) {
            // Calling get() resolves the supplier here, which happens when the event fires.
            // Matching eggs end up in both the items tab and the vanilla spawn-eggs tab.
            if (item.get().asItem() instanceof SpawnEggItem) {
                event.accept(item.get());
            }
        }
    }

    private static DeferredHolder<CreativeModeTab, CreativeModeTab> tab(UpfallTab key, String path,
            Supplier<ItemStack> icon,
            DeferredHolder<CreativeModeTab, CreativeModeTab> before) {
        // Translation key is "itemGroup.upfall." plus the lowercased enum name.
        String translationPath = key.name().toLowerCase(Locale.ROOT);
        // The display-items lambda reads CONTENTS each time the tab's contents are built, not at
        // registration. Items recorded by add after this point still show up.
        return CREATIVE_TABS.register(path, () -> {
            CreativeModeTab.Builder builder = CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.upfall." + translationPath))
                    .icon(icon)
                    .displayItems((parameters, output) -> CONTENTS.getOrDefault(key, List.of())
                            .forEach(item -> output.accept(item.get())));
            if (before != null) {
                // withTabsBefore takes resource keys; getKey() does not resolve the holder's value.
                @SuppressWarnings("unchecked")
                ResourceKey<CreativeModeTab>[] keys = new ResourceKey[] {before.getKey()};
                builder.withTabsBefore(keys);
            }
            return builder.build();
        });
    }
}
