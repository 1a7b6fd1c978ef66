/*
 * Registers a listener that gives each of the eight Levitite and Nimbusite armor items a client
 * item extension, so each piece draws the cuboid model that UpfallArmorModels holds for its style
 * and slot. Each extension captures its own style and slot, and the model is looked up only when
 * the game asks for it.
 */
package net.eltarix.upfall.client.armor;

import net.eltarix.upfall.content.UpfallClientModule;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.client.model.Model;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Installs the custom armor models for the Levitite and Nimbusite sets.
 * <p>
 * Each armor piece gets a client item extension that returns the matching cuboid
 * model from {@link UpfallArmorModels} in place of the vanilla humanoid armor model.
 */
public class ArmorClientModule implements UpfallClientModule {

    @Override
    public void register(IEventBus modEventBus) {
        // The extensions are installed only later, when RegisterClientExtensionsEvent fires on
        // this bus.
        modEventBus.addListener(ArmorClientModule::registerClientExtensions);
    }

    /**
     * Each call must pair an item with its own slot; pairing a helmet with CHEST, for example,
     * would give it the chestplate cuboids.
     */
    private static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        register(event, UpfallArmorModels.Style.LEVITITE, EquipmentSlot.HEAD, ModItems.LEVITITE_HELMET);
        register(event, UpfallArmorModels.Style.LEVITITE, EquipmentSlot.CHEST, ModItems.LEVITITE_CHESTPLATE);
        register(event, UpfallArmorModels.Style.LEVITITE, EquipmentSlot.LEGS, ModItems.LEVITITE_LEGGINGS);
        register(event, UpfallArmorModels.Style.LEVITITE, EquipmentSlot.FEET, ModItems.LEVITITE_BOOTS);
        register(event, UpfallArmorModels.Style.NIMBUSITE, EquipmentSlot.HEAD, ModItems.NIMBUSITE_HELMET);
        register(event, UpfallArmorModels.Style.NIMBUSITE, EquipmentSlot.CHEST, ModItems.NIMBUSITE_CHESTPLATE);
        register(event, UpfallArmorModels.Style.NIMBUSITE, EquipmentSlot.LEGS, ModItems.NIMBUSITE_LEGGINGS);
        register(event, UpfallArmorModels.Style.NIMBUSITE, EquipmentSlot.FEET, ModItems.NIMBUSITE_BOOTS);
    }

    private static void register(
            RegisterClientExtensionsEvent event, UpfallArmorModels.Style style,
            EquipmentSlot slot, DeferredItem<?> item) {
        // A separate anonymous extension per item, closing over that item's style and slot.
        IClientItemExtensions extensions = new IClientItemExtensions() {
            // Each call goes through the cache, so every stack of one item shares the same
            // HumanoidModel instance.
            @Override
            public Model getHumanoidArmorModel(
                    ItemStack itemStack, EquipmentClientInfo.LayerType layerType, Model original) {
                // Baby variants keep the vanilla baby model.
                return layerType == EquipmentClientInfo.LayerType.HUMANOID_BABY
                        ? original
                        : UpfallArmorModels.get(style, slot);
            }
        };
        // item.get() resolves the deferred holder, so the item must already be registered when
        // this event fires.
        event.registerItem(extensions, item.get());
    }
}
