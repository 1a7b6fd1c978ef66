/*
 * Runs a timed ritual on a hearth pedestal. `tryStart` reads the eight plain pedestals around it,
 * finds a matching incantation recipe, checks that the upgrade can be applied, and then records
 * the caster, the duration and the active flag. While the flag is set, `serverTick` drives
 * `tickRitual`, which collapses the ritual if the caster is gone, the hearth is emptied or the
 * caster stops observing it, and otherwise emits particles and a hum. When the age reaches the
 * duration, `complete` re-checks the recipe against the current items, consumes the ring and
 * replaces the hearth item with the upgraded copy. A collapse consumes the ring as well, but it
 * leaves the hearth item in place. The active flag goes to clients through the update tag and is
 * read back in `loadData`.
 */
package net.eltarix.upfall.content.quantum.pedestal;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.quantum.QuantumRecipeTypes;
import net.eltarix.upfall.content.quantum.QuantumSounds;
import net.eltarix.upfall.content.quantum.QuantumTriggers;
import net.eltarix.upfall.content.quantum.observe.QuantumObservation;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrades;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A pedestal with an ambition. The four pedestals at the configured ring distance on the cardinal
 * axes and the four at the diagonals must each hold a piece. If that configuration matches a
 * {@link QuantumIncantationRecipe}, the ritual begins and runs for the configured number of ticks,
 * as long as the caster keeps watching it. When the timer runs out the ring is consumed and the
 * hearth holds the result.
 */
public class QuantumPedestalBlockEntity extends PedestalBlockEntity {

    /** The player who started the ritual. */
    private @Nullable UUID ritualist;

    /** Ticks of ritual so far; only meaningful while {@link #active}. */
    private int age;
    /**
     * The number of ticks the ritual needs, read from config when it starts.
     */
    private int duration;
    /**
     * The flag that is synced to clients; `stop` clears it.
     */
    private boolean active;

    public QuantumPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(QuantumBlocks.QUANTUM_PEDESTAL_ENTITY.get(), pos, state);
    }

    public boolean active() {
        return active;
    }

    /** The four ring positions that hold an ingredient piece: +x, -x, +z, -z, all at Y=0 of the hearth. */
    public static List<BlockPos> sides(BlockPos center) {
        // The distance is read from config on every call, so a config change moves the ring. With
        // d = 3 and the hearth at (10,64,10), the sides are (13,64,10), (7,64,10), (10,64,13) and
        // (10,64,7).
        int d = UpfallConfig.getInt(UpfallConfig.PEDESTAL_RING_DISTANCE);
        return List.of(
                center.offset(d, 0, 0),
                center.offset(-d, 0, 0),
                center.offset(0, 0, d),
                center.offset(0, 0, -d)
        );
    }

    /** The four diagonal positions that hold the catalysts. */
    public static List<BlockPos> corners(BlockPos center) {
        int d = UpfallConfig.getInt(UpfallConfig.PEDESTAL_RING_DISTANCE);
        // With d = 3 and the hearth at (10,64,10), the corners are (13,64,13), (7,64,13),
        // (13,64,7) and (7,64,7).
        return List.of(
                center.offset(d, 0, d),
                center.offset(-d, 0, d),
                center.offset(d, 0, -d),
                center.offset(-d, 0, -d)
        );
    }

    /**
     * The pedestals at {@code positions}, or {@code null} when any of them is not a plain
     * {@link PedestalBlockEntity} (a {@link QuantumPedestalBlockEntity} does not count).
     */
    @Nullable
    private List<PedestalBlockEntity> ring(List<BlockPos> positions) {
        List<PedestalBlockEntity> result = new ArrayList<>();
        for (BlockPos pos : positions) {
            // One missing or wrong block entity voids the whole ring, and another hearth cannot
            // stand in as a ring pedestal.
            if (!(level.getBlockEntity(pos) instanceof PedestalBlockEntity pedestal) || pedestal instanceof QuantumPedestalBlockEntity) {
                return null;
            }
            result.add(pedestal);
        }
        return result;
    }

    @Nullable
    private IncantationInput input() {
        // The sides and corners keep the position order here, but matching ignores side order and
        // only requires every corner to accept the catalyst.
        List<PedestalBlockEntity> sides = ring(sides(worldPosition));
        List<PedestalBlockEntity> corners = ring(corners(worldPosition));
        if (sides == null || corners == null) return null;
        return new IncantationInput(
                item(),
                sides.stream().map(PedestalBlockEntity::item).toList(),
                corners.stream().map(PedestalBlockEntity::item).toList());
    }

    private Optional<RecipeHolder<QuantumIncantationRecipe>> recipe(IncantationInput input) {
        // The cast relies on this running on the server: `tryStart` is given a `ServerPlayer`, and
        // `complete` runs from the server tick.
        return McLevel.serverRecipes((ServerLevel) level)
                .getRecipeFor(QuantumRecipeTypes.INCANTATION.get(), input, level);
    }

    /**
     * @return {@code null} if the ritual began, otherwise a translatable reason for the player.
     */
    @Nullable
    public Component tryStart(ServerPlayer player) {
        // The order of these checks decides which single reason the player sees.
        if (active) return Component.translatable("message.upfall.incantation.busy");
        if (item().isEmpty()) return Component.translatable("message.upfall.incantation.no_piece");

        IncantationInput input = input();
        if (input == null) {
            // The configured ring distance is passed into the message so the player learns how far
            // out the pedestals must stand.
            return Component.translatable("message.upfall.incantation.incomplete",
                    UpfallConfig.getInt(UpfallConfig.PEDESTAL_RING_DISTANCE));
        }

        Optional<RecipeHolder<QuantumIncantationRecipe>> recipe = recipe(input);
        if (recipe.isEmpty()) return Component.translatable("message.upfall.incantation.no_match");

        // Only `NONE` falls through to start the ritual; each refusal returns its own message.
        switch (QuantumUpgrades.canApply(item(), recipe.get().value().upgrade())) {
            case NOT_APPLICABLE -> {
                return Component.translatable("message.upfall.incantation.not_applicable");
            }
            case DUPLICATE -> {
                return Component.translatable("message.upfall.incantation.duplicate");
            }
            case FULL -> {
                return Component.translatable("message.upfall.incantation.full", UpfallConfig.getInt(UpfallConfig.MAX_UPGRADES));
            }
            case NONE -> {
            }
        }

        // The caster's UUID is kept so that each tick can look the player up again.
        ritualist = player.getUUID();
        age = 0;
        duration = UpfallConfig.getInt(UpfallConfig.RITUAL_TICKS);
        active = true;
        // `sync` runs after the state is set, so clients see the ritual as active.
        sync();
        level.playSound(null, worldPosition, QuantumSounds.RITUAL_START.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        return null;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, QuantumPedestalBlockEntity pedestal) {
        // Nothing happens on the client or while no ritual is running.
        if (!pedestal.active || !(level instanceof ServerLevel server)) return;
        pedestal.tickRitual(server);
    }

    private void tickRitual(ServerLevel server) {
        Player player = ritualist == null ? null : server.getPlayerByUUID(ritualist);
        // `getPlayerByUUID` searches only this level, so a caster who leaves it, empties the
        // hearth or looks away makes the ritual collapse.
        if (player == null || item().isEmpty() || !QuantumObservation.isObservedBy(player, worldPosition)) {
            fail(server);
            return;
        }
        age++;
        Vec3 top = Vec3.atCenterOf(worldPosition).add(0, 0.9, 0);

        // On every even tick, a spark flies from each of the eight ring positions toward the top
        // of the hearth.
        if (age % 2 == 0) {
            List<BlockPos> ring = new ArrayList<>(sides(worldPosition));
            ring.addAll(corners(worldPosition));
            for (BlockPos ringPos : ring) {
                Vec3 from = Vec3.atCenterOf(ringPos).add(0, 0.9, 0);
                Vec3 dir = top.subtract(from).scale(0.14); // 0.14 is the speed so that it takes ~7 ticks for the particle to reach the top
                server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), from.x, from.y, from.z, 0, dir.x, dir.y, dir.z, 1.0);
            }
            server.sendParticles(QuantumParticles.VEIL_MOTE.get(), top.x, top.y, top.z, 2, 0.3, 0.3, 0.3, 0.01);
        }

        // `age % 20 == 1` fires on ticks 1, 21, 41 and so on. The pitch rises from 0.8 toward 1.4
        // as progress goes from 0 to 1; for example, with a duration of 100 at age 41, progress is
        // 0.41 and the pitch is about 1.05. `Math.max` keeps a zero duration from dividing by
        // zero.
        if (age % 20 == 1) {
            float progress = (float) age / Math.max(1, duration);
            server.playSound(null, worldPosition, QuantumSounds.RITUAL_HUM.get(), SoundSource.BLOCKS, 0.8F, 0.8F + progress * 0.6F);
        }

        // When the duration is zero or less, the ritual completes on its first tick, because the
        // age is already 1.
        if (age >= duration) {
            complete(server, player);
        }
    }

    private void complete(ServerLevel server, Player player) {
        // The ring is read again because its items may have changed during the ritual. A mismatch
        // at this point goes through `fail`, which still consumes the ring.
        IncantationInput input = input();
        Optional<RecipeHolder<QuantumIncantationRecipe>> recipe = input == null ? Optional.empty() : recipe(input);
        if (recipe.isEmpty() || QuantumUpgrades.canApply(item(), recipe.get().value().upgrade()) != QuantumUpgrades.Refusal.NONE) {
            fail(server);
            return;
        }

        // The result is built from the input before `consumeRing` empties the ring pedestals.
        ItemStack result = recipe.get().value().assemble(input, server.registryAccess());
        consumeRing();
        stop();
        setItem(result);

        Vec3 top = Vec3.atCenterOf(worldPosition).add(0, 0.9, 0);
        server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), top.x, top.y, top.z, 40, 0.4, 0.4, 0.4, 0.15);
        server.sendParticles(ParticleTypes.END_ROD, top.x, top.y, top.z, 12, 0.2, 0.2, 0.2, 0.05);
        server.playSound(null, worldPosition, QuantumSounds.RITUAL_SUCCESS.get(), SoundSource.BLOCKS, 1.0F, 1.0F);

        // The advancement trigger fires only when the caster is a `ServerPlayer`.
        if (player instanceof ServerPlayer serverPlayer) {
            QuantumTriggers.INCANTATION.get().trigger(serverPlayer);
        }
    }

    private void fail(ServerLevel server) {
        // A collapse also takes every ring item, so the ingredients and catalysts are lost while
        // the hearth keeps its piece.
        consumeRing();
        stop();
        // Syncing lets clients see the ritual as inactive again.
        sync();
        Vec3 top = Vec3.atCenterOf(worldPosition).add(0, 0.9, 0);
        server.sendParticles(ParticleTypes.LARGE_SMOKE, top.x, top.y, top.z, 12, 0.3, 0.2, 0.3, 0.02);
        server.playSound(null, worldPosition, QuantumSounds.RITUAL_FAIL.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        // This reads `ritualist` after `stop()`, which works because `stop` leaves that field set.
        Player player = ritualist == null ? null : server.getPlayerByUUID(ritualist);
        if (player != null) McPlayers.overlay(player, Component.translatable("message.upfall.incantation.collapsed"));
    }

    private void consumeRing() {
        List<BlockPos> ring = new ArrayList<>(sides(worldPosition));
        ring.addAll(corners(worldPosition));
        for (BlockPos pos : ring) {
            // This uses the same plain-pedestal rule as `ring`, so empty pedestals and other
            // hearths are skipped, and positions come from the current config distance.
            if (level.getBlockEntity(pos) instanceof PedestalBlockEntity pedestal
                    && !(pedestal instanceof QuantumPedestalBlockEntity)
                    && !pedestal.item().isEmpty()) {
                // The taken item is not kept anywhere, so it is gone.
                pedestal.takeItem();
                if (level instanceof ServerLevel server) {
                    server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(),
                            pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                            6, 0.15, 0.15, 0.15, 0.03);
                }
            }
        }
    }

    private void stop() {
        // `stop` clears only the flag and the age; the caster and the duration stay until the next
        // `tryStart`.
        active = false;
        age = 0;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // `loadData` reads the `Active` key back, and a missing key defaults to inactive.
        tag.putBoolean("Active", active);
        return tag;
    }

    @Override
    protected void loadData(DataIn in) {
        super.loadData(in);
        // The `Active` key defaults to false when absent.
        active = in.getBooleanOr("Active", false);
    }
}
