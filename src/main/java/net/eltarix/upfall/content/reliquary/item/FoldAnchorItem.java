/*
 * Lets a player store their position on the item and later teleport back to it, on the server
 * only. use passes through activate, which reads the FOLD_ANCHOR data component and either recalls
 * the player to the stored block or writes a new anchor at the current block and game time. The
 * anchor counts as usable only while fewer than DURATION ticks have passed and the player is in
 * the anchored dimension. inventoryTick clears anchors past that age, so the foil and the tooltip,
 * which both test the same component, stop showing it.
 */
package net.eltarix.upfall.content.reliquary.item;

import java.util.Set;
import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.registry.ModDataComponents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A long-range rift. Right-click to set an anchor; right-click again while
 * the anchor is active to tear back to it. Crouch right-click always sets a
 * new anchor. The recall has a limited window and each recall consumes a
 * durability point.
 *
 * While an anchor is stored the stack carries a foil; once the anchor expires
 * or is used for a recall the foil drops out.
 */
public class FoldAnchorItem extends Item {

    /** Recall window after anchoring, in ticks (30s). */
    public static final int DURATION = 600;
    /** Cooldown after a recall, in ticks. */
    public static final int COOLDOWN = 100;

    public FoldAnchorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return UseResults.hold(activate(level, player, hand), level);
    }

    private UseResults.Held activate(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // On the client nothing is read or changed; only the server decides between recall and
        // anchor, and the client just reports success.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer sp)) {
            return UseResults.Held.sidedSuccess(stack);
        }

        var data = stack.get(ModDataComponents.FOLD_ANCHOR);
        // Anchored at tick 1000, the anchor is active through tick 1599 (599 < 600) and inactive
        // from tick 1600. In another dimension it is inactive, so a use there overwrites it with a
        // new anchor.
        boolean active = data != null
                && serverLevel.getGameTime() - data.time() < DURATION
                && data.pos().dimension().equals(serverLevel.dimension());

        // Crouching skips the recall even when the anchor is active and falls through to
        // re-anchoring.
        if (!player.isShiftKeyDown() && active) {
            // Recall: tear back to the anchor.
            Vec3 from = player.position();
            // Targets the bottom centre of the stored block, so the player lands half a block in
            // from its corner on both x and z.
            Vec3 to = Vec3.atBottomCenterOf(data.pos().pos());
            serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    from.x, from.y + 1, from.z, 30, 0.4, 0.8, 0.4, 0.1);
            // The teleport stays in the current level, which is safe to assume because active
            // requires a matching dimension. The empty flag set makes the coordinates absolute,
            // and the current rotation is kept.
            sp.teleportTo(serverLevel, to.x(), to.y(), to.z(), Set.of(),
                    player.getYRot(), player.getXRot(), true);
            // Clearing fall distance and velocity keeps a fall in progress before the recall from
            // carrying over. hurtMarked gets the new motion sent to the client.
            player.fallDistance = 0;
            player.setDeltaMovement(Vec3.ZERO);
            player.hurtMarked = true;
            serverLevel.playSound(null, to.x(), to.y(), to.z(),
                    SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 1f, 1.2f);
            serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    to.x(), to.y() + 1, to.z(), 30, 0.4, 0.8, 0.4, 0.1);
            stack.remove(ModDataComponents.FOLD_ANCHOR); // one recall per anchor
            // The slot from the hand decides which equipment slot breaks if this point uses up the
            // item.
            stack.hurtAndBreak(1, player, McPlayers.slot(hand));
            // 100 ticks is five seconds before the item can be used again.
            McPlayers.cooldown(player, this, COOLDOWN);
            McPlayers.overlay(player,
                    Component.translatable("message.upfall.fold_anchor.recall"));
            return UseResults.Held.success(stack);
        }

        // Anchor: quicksave here.
        stack.set(ModDataComponents.FOLD_ANCHOR,
                new FoldAnchorData(GlobalPos.of(serverLevel.dimension(), player.blockPosition()),
                        serverLevel.getGameTime()));
        serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1f, 0.8f);
        serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL,
                player.getX(), player.getY() + 1, player.getZ(), 20, 0.3, 0.6, 0.3, 0.05);
        McPlayers.overlay(player,
                Component.translatable("message.upfall.fold_anchor.set", DURATION / 20));
        // The short cooldown after anchoring stops an immediate second click from recalling to the
        // spot just set.
        McPlayers.cooldown(player, this, 20);
        return UseResults.Held.success(stack);
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {
        expire(stack, level);
    }

    private static void expire(ItemStack stack, Level level) {
        var data = stack.get(ModDataComponents.FOLD_ANCHOR);
        // Uses >= where activate uses <, so at exactly 600 ticks both agree the anchor is gone.
        if (data != null && !level.isClientSide() && level.getGameTime() - data.time() >= DURATION) {
            stack.remove(ModDataComponents.FOLD_ANCHOR);
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The foil depends only on the component being present. An anchor from another dimension
        // therefore still glows until it expires.
        return stack.has(ModDataComponents.FOLD_ANCHOR) || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                 Consumer<Component> tooltip, TooltipFlag flag) {
        hoverText(stack, context, tooltip);
    }

    private static void hoverText(ItemStack stack, TooltipContext context, Consumer<Component> tooltip) {
        tooltip.accept(Component.translatable("item.upfall.fold_anchor.desc").withStyle(ChatFormatting.GRAY));
        var data = stack.get(ModDataComponents.FOLD_ANCHOR);
        Level level = context.level();
        // With no level there is no clock to measure against, so the unset line is shown even when
        // an anchor is stored.
        if (data != null && level != null) {
            // Anchored 250 ticks ago: max(0, 600 - 250) / 20 = 17 seconds, because integer
            // division truncates. The max keeps the value from going negative before the server
            // clears the anchor.
            long left = Math.max(0, DURATION - (level.getGameTime() - data.time())) / 20;
            tooltip.accept(Component.translatable("item.upfall.fold_anchor.anchored", left).withStyle(ChatFormatting.AQUA));
        } else {
            tooltip.accept(Component.translatable("item.upfall.fold_anchor.unset").withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
