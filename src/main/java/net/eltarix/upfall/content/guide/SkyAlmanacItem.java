package net.eltarix.upfall.content.guide;

import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * The Sky Almanac, Upfall's guide book. Using it opens the Upfall guide when GuideME is installed;
 * without GuideME it only tells the player what is missing. All GuideME access goes through
 * {@link GuideCompat}, so this class links against nothing from {@code guideme}.
 */
public class SkyAlmanacItem extends Item {

    public SkyAlmanacItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // UseResults turns the held result into the interaction result for this side.
        return UseResults.hold(read(level, player, hand), level);
    }

    private UseResults.Held read(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Checked first, so GuideCompat.open is never reached without GuideME installed.
        if (!GuideModule.isGuideMeLoaded()) {
            // Told once, from the server, rather than once per side.
            if (!level.isClientSide()) {
                McPlayers.overlay(player,
                        Component.translatable("message.upfall.sky_almanac.missing_guideme"));
            }
            // Fails on both sides. Only the message is limited to the server.
            return UseResults.Held.fail(stack);
        }
        // The guide is built on the client only (see GuideCompat.register), so it is opened there.
        if (level.isClientSide()) {
            GuideCompat.open(player);
        }
        // Success on both sides, though only the client actually opens anything.
        return UseResults.Held.sidedSuccess(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // One grey line, shown whether or not GuideME is installed.
        tooltip.accept(Component.translatable("item.upfall.sky_almanac.desc").withStyle(ChatFormatting.GRAY));
    }
}
