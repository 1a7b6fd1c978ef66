/*
 * Keeps the compass aimed at the nearest updraft vent. While the item is in an inventory, every 20
 * game ticks it searches the point-of-interest manager within 160 blocks of the holder, but only
 * in the Upfall dimension. It stores the result as the UPDRAFT_TARGET data component and removes
 * that component when nothing is found or the holder is elsewhere. The tooltip is one grey
 * description line.
 */
package net.eltarix.upfall.item;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import net.eltarix.upfall.registry.ModDataComponents;
import net.eltarix.upfall.registry.ModPoiTypes;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class UpdraftCompassItem extends Item {

    public static final int SEARCH_RADIUS = 160;
    private static final int REFRESH_TICKS = 20;

    public UpdraftCompassItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
        refresh(stack, level, entity);
    }

    private void refresh(ItemStack stack, ServerLevel level, Entity entity) {
        // Game time is shared by the whole level, so all compasses refresh on the same tick. For
        // example, time 40 refreshes, while 41 to 59 return early.
        if (level.getGameTime() % REFRESH_TICKS != 0L) {
            return;
        }
        GlobalPos target = null;
        // Outside the Upfall dimension, target stays null, which clears any stored target below.
        if (level.dimension() == ModDimensions.UPFALL) {
            target = findNearestVent(level,
                    entity.blockPosition()).map(pos -> GlobalPos.of(level.dimension(), pos)).orElse(null);
        }
        // The stack is written only when the target changes, so an unchanged vent leaves it
        // untouched.
        if (!Objects.equals(stack.get(ModDataComponents.UPDRAFT_TARGET.get()), target)) {
            if (target == null) {
                stack.remove(ModDataComponents.UPDRAFT_TARGET.get());
            } else {
                stack.set(ModDataComponents.UPDRAFT_TARGET.get(), target);
            }
        }
    }

    public static Optional<BlockPos> findNearestVent(ServerLevel level, BlockPos from) {
        // Matches any POI type holding the UPDRAFT_VENT key, occupied or free. The result is the
        // closest vent within SEARCH_RADIUS of from, or empty if there is none.
        return level.getPoiManager().findClosest(type -> type.is(ModPoiTypes.UPDRAFT_VENT.getKey()),
                from, SEARCH_RADIUS, PoiManager.Occupancy.ANY);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        hoverText(stack, context, tooltip, flag);
    }

    private void hoverText(ItemStack stack, TooltipContext context, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.upfall.updraft_compass.desc")
                .withStyle(ChatFormatting.GRAY));
    }
}
