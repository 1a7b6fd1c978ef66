/*
 * Rewinds its holder on use. On the server it asks HourglassTracker for the newest footfall in the
 * current dimension that is at least MIN_AGE ticks old, or, failing that, the oldest one still in
 * the window. It moves the player there, cancels fall distance and momentum, and marks both ends
 * with particles and sounds. It then empties the trail and starts a COOLDOWN-tick cooldown. On the
 * client the use does nothing but report success.
 */
package net.eltarix.upfall.content.chronospire.item;

import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.registry.ModParticles;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Returns its bearer to where they stood a few seconds ago, then goes on
 * a long cooldown; the trail it chases lives in {@link HourglassTracker}.
 */
public class RewindingHourglassItem extends Item {

    /** Preferred minimum rewind age, in ticks. */
    public static final int MIN_AGE = 60;
    /** Cooldown after a rewind: 20 seconds. */
    public static final int COOLDOWN = 400;

    public RewindingHourglassItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player,
                                 InteractionHand hand) {
        return UseResults.hold(rewind(level, player, hand), level);
    }

    private UseResults.Held rewind(Level level, Player player,
                                    InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server holds the trail and can teleport, so on the client the use just reports
        // success and the server call does the real work.
        if (!(player instanceof ServerPlayer sp)
                || !(level instanceof ServerLevel sl)) return UseResults.Held.success(stack);

        // With samples every 5 ticks and MIN_AGE 60, a trail holding ages 5 to 200 yields the
        // age-60 footfall, while a trail holding only ages 5 to 40 yields the age-40 one.
        HourglassTracker.Footing footing = HourglassTracker.rewind(
                player.getUUID(), level.dimension(), level.getGameTime(), MIN_AGE);
        // Null means no footfall in this dimension is within the window, for example right after a
        // rewind cleared the trail or after changing dimension. The use then fails with a message
        // and sets no cooldown.
        if (footing == null) {
            McPlayers.overlay(player,
                    Component.translatable("message.upfall.hourglass.empty"));
            return UseResults.Held.fail(stack);
        }

        // The position is taken before the teleport so the first burst of dust marks the spot
        // being left.
        Vec3 from = player.position();
        sl.sendParticles(ModParticles.GILDED_DUST.get(),
                from.x, from.y + 1, from.z, 30, 0.3, 0.6, 0.3, 0.02);
        sp.teleportTo(footing.pos().x, footing.pos().y, footing.pos().z);
        // Clear the fall and momentum as well.
        player.resetFallDistance();
        player.setDeltaMovement(Vec3.ZERO);
        // Marks the entity so the zeroed velocity is sent to the client along with the teleport.
        player.hurtMarked = true;
        sl.sendParticles(ModParticles.GILDED_DUST.get(),
                footing.pos().x, footing.pos().y + 1, footing.pos().z, 30, 0.3, 0.6, 0.3, 0.02);
        sl.playSound(null, footing.pos().x, footing.pos().y, footing.pos().z,
                SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.4f);
        sl.playSound(null, footing.pos().x, footing.pos().y, footing.pos().z,
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1f, 0.6f);

        // The trail is spent: the next jump must be for fresh steps.
        HourglassTracker.clear(player.getUUID());
        McPlayers.cooldown(player, this, COOLDOWN);
        return UseResults.Held.consume(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                TooltipDisplay display,
                                Consumer<Component> tooltip,
                                TooltipFlag flag) {
        // Adds one gray, translated description line to the tooltip.
        hoverText(tooltip);
    }

    private void hoverText(Consumer<Component> out) {
        out.accept(Component.translatable("item.upfall.rewinding_hourglass.desc")
                .withStyle(ChatFormatting.GRAY));
    }
}
