package net.eltarix.upfall.content.quantum.upgrade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.compat.mc.McNbt;
import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.chronospire.item.HourglassTracker;
import net.eltarix.upfall.content.hamlet.block.AbstractRopeAnchorBlock;
import net.eltarix.upfall.content.hamlet.block.RopeBlock;
import net.eltarix.upfall.content.hamlet.block.ZiplineAnchorBlock;
import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.eltarix.upfall.content.quantum.QuantumDamageTypes;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.quantum.QuantumSounds;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

/// The runtime behaviour of the quantum upgrades — gated on [QuantumUpgrades#equipped].
///
/// • **Uncertainty** ([#onIncomingDamage]) — a chance for a hit with an attacker to pass clean through.
/// • **Anchored** ([#onKnockBack]) — no knockback.
/// • **Mosswalker** ([#updateMosswalker]) — extra speed on moss.
/// • **Superposition** ([#onBreak]) — breaking an ore also breaks one adjacent block of the same ore.
/// • **Entanglement** ([#onDamaged]) — two struck targets share part of each other's damage.
/// • **Rewind** ([#onDeath]) — a fatal blow sends the player back to an earlier spot, with a cooldown.
/// • **Zipline** ([#onRightClickBlock], [#latchFromAir]) — ride lines bare-handed.
/// • **Solidifier** ([#onPlayerTickPre]) — mist holds the player up instead of letting them fall through.
public final class QuantumUpgradeEffects {

    /// The overworld tick until which a rewind can't be used yet. Persisted on the player.
    public static final String REWIND_READY_KEY = "upfall_rewind_ready";

    private QuantumUpgradeEffects() {}

    // Id of the transient Mosswalker speed modifier
    private static final Identifier MOSSWALKER_MODIFIER = Upfall.id("quantum.mosswalker");

    /// A target and the game tick after which the mark lapses.
    private record Mark(UUID target, long expires) {}

    /// First hits waiting for a second target, keyed by attacker; [#LINKS] holds active links
    /// in both directions. Server-side and in memory only.
    private static final Map<UUID, Mark> PENDING = new HashMap<>();
    /**
     * Plain HashMaps touched only from server event handlers; nothing here synchronizes them for
     * use from other threads.
     */
    private static final Map<UUID, Mark> LINKS = new HashMap<>();

    /// Set while a share is passed on, so the partner's damage isn't shared back.
    private static boolean sharing;

    /// Set while the neighbouring ore is broken, so that break doesn't trigger another.
    private static boolean superposing;

    public static void register() {
        NeoForge.EVENT_BUS.addListener(QuantumUpgradeEffects::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(QuantumUpgradeEffects::onDamaged);
        NeoForge.EVENT_BUS.addListener(QuantumUpgradeEffects::onKnockBack);
        NeoForge.EVENT_BUS.addListener(QuantumUpgradeEffects::onDeath);
        NeoForge.EVENT_BUS.addListener(QuantumUpgradeEffects::onBreak);
        NeoForge.EVENT_BUS.addListener(QuantumUpgradeEffects::onPlayerTickPre);
        NeoForge.EVENT_BUS.addListener(QuantumUpgradeEffects::onPlayerTickPost);
        NeoForge.EVENT_BUS.addListener(QuantumUpgradeEffects::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(QuantumUpgradeEffects::onTooltip);
    }

    /// The upgrade list, with what each one does underneath.
    private static void onTooltip(ItemTooltipEvent event) {
        List<QuantumUpgrade> upgrades = QuantumUpgrades.get(event.getItemStack()).upgrades();
        if (upgrades.isEmpty()) return;

        // Right after the item name.
        List<Component> tooltip = event.getToolTip();
        // Inserts after the item name at index 1, or at 0 when the tooltip is empty, so an empty
        // list never throws.
        int index = Math.min(1, tooltip.size());
        for (QuantumUpgrade upgrade : upgrades) {
            // Each upgrade adds two lines, its coloured name and then an indented grey
            // description, so index advances by two per upgrade.
            tooltip.add(index++, Component.translatable(upgrade.translationKey()).withStyle(upgrade.color()));
            tooltip.add(index++, Component.literal(" ")
                    .append(Component.translatable(upgrade.descriptionKey()))
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /// *Uncertainty.* A configured chance to dodge a hit that has an attacker.
    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();
        if (!(entity.level() instanceof ServerLevel level)) return;
        // Only hits with a causing entity can be dodged; damage that bypasses invulnerability,
        // such as the void, always lands.
        if (source.getEntity() == null || source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;
        if (!QuantumUpgrades.equipped(entity, QuantumUpgrade.UNCERTAINTY)) return;
        // With a chance of 0.25, a roll below 0.25 dodges; a chance of 0 never dodges and 1 always
        // does.
        if (entity.getRandom().nextDouble() >= UpfallConfig.getDouble(UpfallConfig.UNCERTAINTY_CHANCE)) return;

        event.setCanceled(true);
        level.sendParticles(QuantumParticles.VEIL_MOTE.get(), entity.getX(), entity.getY(0.5), entity.getZ(),
                14, 0.35, 0.6, 0.35, 0.02);
        level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), entity.getX(), entity.getY(0.5), entity.getZ(),
                10, 0.4, 0.6, 0.4, 0.05);
        level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), QuantumSounds.UNCERTAIN_DODGE.get(),
                SoundSource.PLAYERS, 0.8F, 0.9F + entity.getRandom().nextFloat() * 0.3F);
    }

    /// *Anchored.* Knockback is cancelled outright.
    private static void onKnockBack(LivingKnockBackEvent event) {
        if (QuantumUpgrades.equipped(event.getEntity(), QuantumUpgrade.ANCHORED))
            event.setCanceled(true);
    }

    /// *Entanglement.*
    private static void onDamaged(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        // Skip the damage this code deals itself.
        if (sharing || source.is(QuantumDamageTypes.ENTANGLEMENT)) return;
        if (!(target.level() instanceof ServerLevel level)) return;

        long now = level.getGameTime();
        LivingEntity partner = partner(level, target, now);

        // Damage taken by a linked entity is partly passed on to its partner.
        float dealt = event.getHealthDamage();
        if (partner != null && dealt > 0) {
            // For example 8 health damage with a share of 0.5 passes 4 on to the partner.
            float shared = (float) (dealt * UpfallConfig.getDouble(UpfallConfig.ENTANGLEMENT_SHARE));

            // Clear the partner's invulnerability so the share always lands, then restore it.
            int invulnerable = partner.invulnerableTime;
            // Set before the hurt call because that call re-enters this handler for the partner;
            // the flag keeps the share from bouncing back.
            sharing = true;
            try {
                partner.invulnerableTime = 0;
                McEntities.hurt(partner,
                        level.damageSources().source(QuantumDamageTypes.ENTANGLEMENT, source.getEntity()), shared);
            } finally {
                // Keeps whichever is longer, the invulnerability the share just granted or the one
                // the partner had before.
                partner.invulnerableTime = Math.max(partner.invulnerableTime, invulnerable);
                sharing = false;
            }
            level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), partner.getX(), partner.getY(0.5), partner.getZ(),
                    6, 0.3, 0.4, 0.3, 0.02);
        }

        // Only the holder's own direct hits start a link.
        if (!(source.getEntity() instanceof Player player) || source.getDirectEntity() != player
                || target == player) return;
        if (!QuantumUpgrades.equipped(player, QuantumUpgrade.ENTANGLEMENT)) return;
        // A target that is already linked can't be linked again.
        if (partner != null) return;

        Mark pending = PENDING.get(player.getUUID());
        Entity first = pending == null || pending.expires() < now
                ? null : level.getEntity(pending.target());

        // No usable first target: this hit marks one. A second hit on another target inside the
        // window links the two.
        if (!(first instanceof LivingEntity linked) || !linked.isAlive()
                || linked == target || partner(level, linked, now) != null) {
            PENDING.put(player.getUUID(),
                    new Mark(target.getUUID(), now + UpfallConfig.getInt(UpfallConfig.ENTANGLEMENT_TICKS)));
            level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), target.getX(), target.getY(0.5), target.getZ(),
                    8, 0.3, 0.4, 0.3, 0.02);
            return;
        }

        // The mark is used up; the next link needs two fresh hits.
        PENDING.remove(player.getUUID());
        link(linked, target, now + UpfallConfig.getInt(UpfallConfig.ENTANGLEMENT_TICKS));
        Vec3 start = linked.position().add(0, linked.getBbHeight() * 0.5, 0);
        Vec3 end = target.position().add(0, target.getBbHeight() * 0.5, 0);
        // Thirteen points, both ends included, draw a particle line between the two linked
        // entities.
        for (int i = 0; i <= 12; i++) {
            Vec3 point = start.lerp(end, i / 12.0);
            level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), point.x, point.y, point.z, 1, 0.05, 0.05, 0.05, 0.0);
        }
        level.playSound(null, target.getX(), target.getY(), target.getZ(), QuantumSounds.ENTANGLE.get(),
                SoundSource.PLAYERS, 1F, 1F);
    }

    /// Binds two entities on both sides. One link per entity: forging a new one over an old
    /// replaces it. Lapsed links are pruned once the map grows large.
    public static void link(LivingEntity first, LivingEntity second, long expires) {
        // Pruning runs only past 512 entries, so below that lapsed links stay until partner()
        // looks them up.
        if (LINKS.size() > 512)
            LINKS.values().removeIf(link -> link.expires() < first.level().getGameTime());
        LINKS.put(first.getUUID(), new Mark(second.getUUID(), expires));
        // Both directions are written; an older partner of either side keeps its stale entry, and
        // that entry lapses on its own expiry.
        LINKS.put(second.getUUID(), new Mark(first.getUUID(), expires));
    }

    /// Lapsed links answer `null` and are forgotten on the way.
    @Nullable
    public static LivingEntity partner(ServerLevel level, LivingEntity entity, long now) {
        Mark link = LINKS.get(entity.getUUID());
        if (link == null) return null;
        if (link.expires() < now) { LINKS.remove(entity.getUUID()); return null; }
        // A target that is unloaded, in another dimension or dead answers null, but the link
        // itself is kept.
        return level.getEntity(link.target()) instanceof LivingEntity living && living.isAlive() ? living : null;
    }

    /// *Rewind.* A fatal blow is cancelled and the player is sent back to a recorded footing,
    /// then the cooldown starts.
    private static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The generic kill damage type is never rewound.
        if (event.getSource().is(DamageTypes.GENERIC_KILL)) return; // an operator saying so sticks
        if (!QuantumUpgrades.equipped(player, QuantumUpgrade.REWIND)) return;

        // The cooldown runs on the overworld clock, whatever dimension the player is in.
        long clock = McLevel.server(player).overworld().getGameTime();
        // A ready tick equal to the clock already counts as ready; a missing key reads as 0, so a
        // first rewind is never blocked.
        if (McNbt.getLong(player.getPersistentData(), REWIND_READY_KEY) > clock) return;

        ServerLevel level = McLevel.serverLevel(player);
        // Looks back 60 ticks in the player's current dimension; with no recorded footing the
        // death goes ahead.
        HourglassTracker.Footing footing = HourglassTracker.rewind(player.getUUID(), level.dimension(),
                level.getGameTime(), 60);
        if (footing == null) return;

        // The cooldown starts only once a footing is found, so a failed rewind uses up nothing.
        event.setCanceled(true);
        player.getPersistentData().putLong(REWIND_READY_KEY,
                clock + UpfallConfig.getInt(UpfallConfig.REWIND_COOLDOWN));
        player.setHealth((float) (player.getMaxHealth() * UpfallConfig.getDouble(UpfallConfig.REWIND_HEALTH)));
        player.clearFire();

        Vec3 from = player.position();
        level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), from.x, from.y + 1, from.z,
                30, 0.3, 0.6, 0.3, 0.05);
        player.teleportTo(footing.pos().x, footing.pos().y, footing.pos().z);
        player.resetFallDistance();
        player.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        player.hurtMarked = true; // sync the cleared velocity to the client

        // Brief invulnerability after arriving.
        player.invulnerableTime = 40;
        level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), footing.pos().x, footing.pos().y + 1, footing.pos().z,
                30, 0.3, 0.6, 0.3, 0.05);
        level.playSound(null, footing.pos().x, footing.pos().y, footing.pos().z, QuantumSounds.REWIND.get(),
                SoundSource.PLAYERS, 1F, 1F);
        McPlayers.overlay(player, Component.translatable("message.upfall.rewind.triggered"));

        // Clearing the history keeps a second death from rewinding to the same recorded spot.
        HourglassTracker.clear(player.getUUID()); // the recorded history is spent
    }

    /// *Superposition.* Breaking an ore also breaks one adjacent block of the same kind.
    private static void onBreak(BreakBlockEvent event) {
        Player player = event.getPlayer();
        BlockState state = event.getState();
        // The flag blocks the break below from triggering another break, which would otherwise
        // cascade through a whole vein.
        if (superposing || !(player instanceof ServerPlayer serverPlayer)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!state.is(Tags.Blocks.ORES) || !QuantumUpgrades.equipped(player, QuantumUpgrade.SUPERPOSITION)) return;

        // Only the first matching neighbour goes.
        for (Direction direction : Direction.values()) {
            BlockPos other = event.getPos().relative(direction);
            // Needs the same block, not just any ore, so a neighbour of a different ore is
            // skipped.
            if (!level.getBlockState(other).is(state.getBlock())) continue;

            superposing = true;
            try {
                // Goes through the player's game mode, so the usual break rules, drops and tool
                // wear apply to the extra block.
                if (serverPlayer.gameMode.destroyBlock(other))
                    level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), other.getX() + 0.5,
                            other.getY() + 0.5, other.getZ() + 0.5, 12, 0.3, 0.3, 0.3, 0.02);
            } finally {
                superposing = false;
            }
            // Stops after the first matching neighbour whether or not that break succeeded.
            return;
        }
    }

    /// *Solidifier.* Mist holds the player up. Crouching lets them sink through.
    public static boolean ignoresMist(Entity entity) {
        return entity instanceof Player player && !player.isShiftKeyDown()
                && QuantumUpgrades.equipped(player, QuantumUpgrade.SOLIDIFIER);
    }

    private static boolean isMist(Level level, BlockPos pos) {
        return level.getBlockState(pos).is(ModBlocks.MIST.get());
    }

    /// Resets fall distance in mist and bounces a falling player back up.
    private static void onPlayerTickPre(PlayerTickEvent.Pre event) {
        Player player = event.getEntity();
        if (!ignoresMist(player)) return;

        // In mist, or just above it.
        Level level = player.level();
        // Checking 0.2 below the feet also catches a player standing on top of a mist block, not
        // only one inside it.
        if (!isMist(level, player.blockPosition())
                && !isMist(level, BlockPos.containing(player.getX(), player.getY() - 0.2, player.getZ())))
            return;

        player.resetFallDistance();

        // The motion is local-authoritative: apply the bounce there, the server only corrects.
        if (level.isClientSide() && player.isLocalPlayer()) {
            Vec3 motion = player.getDeltaMovement();
            if (motion.y >= 0) return; // held at the surface, or jumping off it — leave both be
            // For example a fall of -1.0 with factor 0.5 gives 0.5, raised to the configured
            // minimum if that is larger.
            double bounce = Math.max(UpfallConfig.getDouble(UpfallConfig.SOLIDIFIER_MIN_VELOCITY),
                    -motion.y * UpfallConfig.getDouble(UpfallConfig.SOLIDIFIER_FACTOR));
            player.setDeltaMovement(motion.x, bounce, motion.z);
        }
    }

    /// *Mosswalker.*
    private static void onPlayerTickPost(PlayerTickEvent.Post event) {
        // Attribute modifiers are changed only on the server.
        if (event.getEntity().level().isClientSide()) return;
        updateMosswalker(event.getEntity());
    }

    public static void updateMosswalker(Player player) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) return;

        // Moss at the feet or directly underfoot counts.
        var tags = ModTags.Blocks.MOSSWALKER_BLOCKS;
        boolean onMoss = QuantumUpgrades.equipped(player, QuantumUpgrade.MOSSWALKER)
                && player.onGround()
                && (player.level().getBlockState(player.blockPosition()).is(tags)
                || player.level().getBlockState(player.getOnPos()).is(tags));

        // Removing the bonus whenever the player leaves moss, lands off it or unequips keeps it
        // from lingering.
        if (!onMoss) {
            if (speed.hasModifier(MOSSWALKER_MODIFIER)) speed.removeModifier(MOSSWALKER_MODIFIER);
            return;
        }

        double amount = UpfallConfig.getDouble(UpfallConfig.MOSSWALKER_SPEED);
        // Also applied when the configured amount changes while the player stands on moss.
        AttributeModifier current = speed.getModifier(MOSSWALKER_MODIFIER);
        // Updated whenever the configured amount changes.
        if (current == null || current.amount() != amount)
            speed.addOrUpdateTransientModifier(new AttributeModifier(MOSSWALKER_MODIFIER, amount,
                    AttributeModifier.Operation.ADD_VALUE));
    }

    /// *Zipline.*
    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // Only bare-handed main-hand clicks, so a held item keeps its normal use on rope blocks.
        if (event.getHand() != InteractionHand.MAIN_HAND || !player.getMainHandItem().isEmpty()) return;
        // Not while riding something.
        if (player.isPassenger()) return;

        Block block = event.getLevel().getBlockState(event.getPos()).getBlock();
        boolean anchor = block instanceof ZiplineAnchorBlock;
        // Anchors start a ride from that anchor; rope and other rope anchors latch onto the
        // nearest line instead.
        if (!anchor && !(block instanceof RopeBlock) && !(block instanceof AbstractRopeAnchorBlock)) return;
        if (!QuantumUpgrades.equipped(player, QuantumUpgrade.ZIPLINE)) return;

        // Cancelled on both sides so the block's own use doesn't run; the ride starts on the server.
        event.setCanceled(true);
        event.setCancellationResult(UseResults.sided(event.getLevel()));
        // The client stops here after cancelling; only the server starts the ride.
        if (event.getLevel().isClientSide()) return;

        ZiplinePulley.Result result = anchor
                ? ZiplinePulley.rideFromAnchor(player, event.getPos())
                : ZiplinePulley.latchNearest(player);
        if (result != ZiplinePulley.Result.STARTED)
            McPlayers.overlay(player, Component.translatable(result.message()));
    }

    /// Latches onto the nearest line from midair; having no line in reach stays silent.
    public static void latchFromAir(ServerPlayer player) {
        if (player.isPassenger() || !player.getMainHandItem().isEmpty()) return;
        if (!QuantumUpgrades.equipped(player, QuantumUpgrade.ZIPLINE)) return;

        ZiplinePulley.Result result = ZiplinePulley.latchNearest(player);
        // NO_LINE is the one failure shown on a block click but kept silent from midair.
        if (result != ZiplinePulley.Result.STARTED && result != ZiplinePulley.Result.NO_LINE)
            McPlayers.overlay(player, Component.translatable(result.message()));
    }
}
