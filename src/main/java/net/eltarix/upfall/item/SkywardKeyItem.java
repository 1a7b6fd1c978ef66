package net.eltarix.upfall.item;

import java.util.Optional;
import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.portal.HaloPortalShape;
import net.eltarix.upfall.registry.ModSounds;
import net.eltarix.upfall.registry.ModTags;
import net.eltarix.upfall.registry.ModTriggers;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The key to the Upfall. Used on a Halo Frame high in the Overworld sky, above
 * {@link #MIN_ALTITUDE}, it lights the frame's opening and is used up. Anywhere else it stays
 * silent, tells the player why, and nothing is spent.
 */
public class SkywardKeyItem extends Item {

    /** The opening must lie above this height for the key to resonate. */
    private static final int MIN_ALTITUDE = 200;

    public SkywardKeyItem(Properties properties) {
        super(properties);
    }

    /**
     * Runs on both the client and the server; the two sides take different exits below.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clicked = context.getClickedPos();
        // Anything but a frame gets the ordinary item behaviour.
        if (!level.getBlockState(clicked).is(ModTags.Blocks.HALO_PORTAL_FRAMES)) {
            return super.useOn(context);
        }
        Player player = context.getPlayer();
        // The opening starts at the block against the clicked face of the frame.
        BlockPos inside = clicked.relative(context.getClickedFace());
        // The client makes the same check, so a failure is predicted without waiting for the
        // server. The limit is strict: with 200, the opening must start at y 201 or higher.
        if (level.dimension() != Level.OVERWORLD || inside.getY() <= MIN_ALTITUDE) {
            if (player != null && !level.isClientSide()) {
                // Sent only from the server, so the player sees the message once.
                McPlayers.overlay(player, Component.translatable("message.upfall.key_too_low", MIN_ALTITUDE));
            }
            // Nothing is spent on either side.
            return InteractionResult.FAIL;
        }
        // The frame is measured and lit on the server only.
        if (!(level instanceof ServerLevel serverLevel)) {
            // The client cannot measure the frame. It reports success and lets the server decide,
            // even if the server later finds no frame.
            return InteractionResult.SUCCESS;
        }
        // The frame may stand along either horizontal axis; X is tried first.
        Optional<HaloPortalShape> shape = HaloPortalShape.findEmptyPortalShape(serverLevel, inside, Direction.Axis.X)
                .or(() -> HaloPortalShape.findEmptyPortalShape(serverLevel, inside, Direction.Axis.Z));
        // No complete unlit frame was found: the key is kept and no message is shown.
        if (shape.isEmpty()) {
            return InteractionResult.FAIL;
        }
        shape.get().createPortalBlocks();
        // A null player means the sound also reaches the user, not only others nearby.
        level.playSound(null, inside, ModSounds.HALO_PORTAL_IGNITE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        if (player instanceof ServerPlayer serverPlayer) {
            // Only a server player can earn the advancement; a null or non-server player simply
            // skips it.
            ModTriggers.PORTAL_LIT.get().trigger(serverPlayer);
        }
        // consume leaves the stack untouched for players with infinite materials.
        context.getItemInHand().consume(1, player);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        // The tooltip gets the same constant as the check, so the shown height always matches the
        // rule.
        tooltip.accept(Component.translatable("item.upfall.skyward_key.desc", MIN_ALTITUDE)
                .withStyle(ChatFormatting.GRAY));
    }
}
