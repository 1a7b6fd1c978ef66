package net.eltarix.upfall.content.aerie.item;

import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.registry.ModEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * The sky builders' sceptre, kept in the keep of a Pearl Aerie. Using it makes its bearer
 * Weightless, so they fall up and walk on the ceiling above them; each activation costs one
 * durability and starts a cooldown. Using it again while Weightless lets go, at no cost.
 */
public class GravitySceptreItem extends Item {

    /** How long one activation keeps its bearer Weightless: a minute. */
    private static final int DURATION = 1200;
    /** Cooldown after an activation, in ticks. */
    private static final int COOLDOWN = 100;

    public GravitySceptreItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return UseResults.hold(toggle(level, player, hand), level);
    }

    private UseResults.Held toggle(Level level, Player player, InteractionHand hand) {
        // The stack is read before the side check, so the client result carries it as well.
        ItemStack stack = player.getItemInHand(hand);
        // Effects, durability and cooldowns are the server's; the client just swings.
        if (level.isClientSide()) return UseResults.Held.sidedSuccess(stack);

        // Any Weightless effect counts, so using the sceptre then only removes it.
        if (player.hasEffect(ModEffects.WEIGHTLESS)) {
            // Letting go is free: no durability, no cooldown.
            player.removeEffect(ModEffects.WEIGHTLESS);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 0.8F, 0.6F);
            return UseResults.Held.success(stack);
        }

        // Amplifier 0, not ambient, with particles and an icon shown.
        player.addEffect(new MobEffectInstance(ModEffects.WEIGHTLESS, DURATION, 0, false, true, true));
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0F, 1.4F);
        // This is set only on activation; letting go returns before reaching it.
        McPlayers.cooldown(player, this, COOLDOWN);
        // Durability is taken last, after the effect is in place. So the use that breaks the
        // sceptre still grants the full duration.
        stack.hurtAndBreak(1, player, McPlayers.slot(hand));
        return UseResults.Held.success(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.upfall.gravity_sceptre.desc").withStyle(ChatFormatting.GRAY));
    }
}
