/*
 * Turns a full stillflow cauldron and one kairite dust into a kairite gear. useItemOn hands the
 * click to interact, which checks the item and the fill level. When both match, interact calls
 * convert on the server, and both sides report the same success. Any other item, or a cauldron
 * that isn't full, goes to default cauldron handling. convert takes the dust, resets the block to
 * a plain cauldron, hands out the gear and plays the effects.
 */
package net.eltarix.upfall.content.rustworks.block;

import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The stillflow cauldron. It fills from leaking pipes (see
 * {@link LeakingPipeBlock}) and not from precipitation. Using
 * {@code kairite_dust} on a full one empties it and gives a
 * {@code kairite_gear}.
 */
public class StillflowCauldronBlock extends LayeredCauldronBlock {
    /** Cauldron interactions for this block. */
    public static final CauldronInteraction.Dispatcher INTERACTIONS = new CauldronInteraction.Dispatcher();

    public StillflowCauldronBlock(BlockBehaviour.Properties properties) {
        // Precipitation.NONE means no weather fill, and the shared INTERACTIONS dispatcher is what
        // the layered base consults for item use.
        super(Biome.Precipitation.NONE, INTERACTIONS, properties);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // interact picks the outcome; UseResults.item maps it to an InteractionResult for this
        // level's side.
        return UseResults.item(interact(stack, state, level, pos, player), level);
    }

    private UseResults.Outcome interact(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player) {
        // isFull reads the state's fill level, so a cauldron at level 1 or 2 ignores the dust and
        // passes.
        if (stack.is(RustworksItems.KAIRITE_DUST.get()) && isFull(state)) {
            // Only the server changes the world; the client skips convert but returns the same
            // outcome, so both sides agree the click was used.
            if (level instanceof ServerLevel serverLevel) {
                convert(serverLevel, pos, player, stack);
            }
            // The click acts on client and server alike, which cancels the
            // rest of the use.
            return UseResults.Outcome.SIDED_SUCCESS;
        }

        return UseResults.Outcome.PASS_TO_DEFAULT;
    }

    /**
     * Spends one dust for one gear and empties the cauldron.
     */
    public static void convert(ServerLevel level, BlockPos pos, Player player, ItemStack dust) {
        // Creative (instabuild) players keep their dust.
        if (!player.getAbilities().instabuild) {
            dust.shrink(1);
        }

        // The whole stillflow fill is spent at once: a full cauldron goes straight back to an
        // empty one.
        level.setBlockAndUpdate(pos, Blocks.CAULDRON.defaultBlockState());
        level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(player, Blocks.CAULDRON.defaultBlockState()));

        ItemStack gear = new ItemStack(RustworksItems.KAIRITE_GEAR.get());
        // When the inventory can't take the gear, it is dropped at the player instead of being
        // lost.
        if (!player.getInventory().add(gear)) {
            player.drop(gear, false);
        }

        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 0.9F, 0.8F);
        level.playSound(null, pos, SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 0.8F, 0.6F);
        level.sendParticles(ParticleTypes.GLOW, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
            12, 0.25, 0.2, 0.25, 0.02);
    }
}
