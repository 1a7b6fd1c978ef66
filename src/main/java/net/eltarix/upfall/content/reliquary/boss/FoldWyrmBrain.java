/*
 * Runs the warden's server-side behaviour once per tick. Each tick it first expires and applies
 * updrafts and deals contact damage, then retargets to the nearest arena player. With no attack
 * running it roams and counts down a cooldown before rolling a new attack; otherwise it advances
 * the warden's attack timer and runs that attack's phase handler until the handler calls end().
 * The attack kind and its tick count live in the warden through begin, tickAttackTimer and
 * attackTicks. This brain keeps the target, the cooldown, the orbit angles, the locked dive and
 * breath aims and the per-beam hit set between ticks. Enrage raises pace to 1.3 and shortens
 * cooldowns.
 */
package net.eltarix.upfall.content.reliquary.boss;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.content.mobs.entity.AirSteering;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.reliquary.ReliquaryBlocks;
import net.eltarix.upfall.content.reliquary.ReliquaryEntities;
import net.eltarix.upfall.content.reliquary.ReliquarySounds;
import net.eltarix.upfall.content.reliquary.block.FoldLatticeBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The warden's attack loop: roam around the target, choose an attack, execute a short
 * telegraphed sequence, end, choose again. Enrage speeds up movement and shortens cooldowns.
 */
final class FoldWyrmBrain {

    private static final int COIL_TICKS = 100;
    private static final int SHED_RELEASE = 15;
    private static final int SHED_TICKS = 30;
    private static final int DIVE_RISE = 30;
    private static final int DIVE_MAX = 60;
    private static final int BREATH_WINDUP = 30;
    private static final int BREATH_BEAM = 12;
    /**
     * 30 + 12 + 3 = 45. The beam hurts on ticks 30 to 41, and the last three ticks hold the aim
     * before the attack ends.
     */
    private static final int BREATH_TICKS = BREATH_WINDUP + BREATH_BEAM + 3;
    private static final int UPDRAFT_TICKS = 80;
    /**
     * Shedding never launches a fragment that would leave fewer than this many active segments.
     */
    private static final int MIN_BODY = 4;

    private static final double BREATH_RANGE = 24.0;
    private static final float CONTACT_DAMAGE = 5.5f;
    private static final float DIVE_DAMAGE = 11.0f;
    private static final float BREATH_DAMAGE = 6.6f;

    /**
     * Offsets from the victim's feet: the four sides at foot level and at head level, plus one
     * block capping the top at y + 2.
     */
    private static final BlockPos[] CAGE = {
            new BlockPos(1, 0, 0), new BlockPos(-1, 0, 0),
            new BlockPos(0, 0, 1), new BlockPos(0, 0, -1),
            new BlockPos(1, 1, 0), new BlockPos(-1, 1, 0),
            new BlockPos(0, 1, 1), new BlockPos(0, 1, -1),
            new BlockPos(0, 2, 0)
    };

    /**
     * The expiry is an absolute warden tickCount, not a remaining duration.
     */
    private record Updraft(Vec3 pos, int expires) {}

    private final FoldWarden warden;
    private final List<Updraft> updrafts = new ArrayList<>();
    /**
     * Holds the UUIDs already struck by the current beam, so each player takes breath damage at
     * most once per breath attack.
     */
    private final Set<UUID> breathHit = new HashSet<>();

    private ServerPlayer target;
    private int cooldown;
    private double roamAngle;
    private double coilAngle;
    private Vec3 diveTarget = Vec3.ZERO;
    private Vec3 breathAim = Vec3.ZERO;

    FoldWyrmBrain(final FoldWarden warden) {
        this.warden = warden;
    }

    void reset() {
        // Opening grace of 40 ticks before the first attack roll.
        cooldown = 40;
        warden.begin(FoldWarden.Attack.NONE);
        roamAngle = warden.getRandom().nextDouble() * Math.PI * 2;
    }

    void tick() {
        if (!(warden.level() instanceof ServerLevel server)) return;
        final double pace = warden.isEnraged() ? 1.3 : 1.0;

        tickUpdrafts(server);
        tickContact(server);

        // Retargets when the current player dies or is no longer in the arena list.
        if (target == null || !target.isAlive() || !warden.arenaPlayers().contains(target)) {
            target = nearest();
        }

        boolean aiming = false;
        // Losing the target in the middle of an attack cancels it back to NONE, so the attack
        // handlers below always run with a non-null target.
        if (warden.attack() == FoldWarden.Attack.NONE || target == null) {
            if (warden.attack() != FoldWarden.Attack.NONE) {
                warden.begin(FoldWarden.Attack.NONE);
            }
            roam(pace);
            // The cooldown only counts down while a target exists, and choose() depends on target
            // being set.
            if (target != null && --cooldown <= 0) {
                choose();
            }
        } else {
            warden.tickAttackTimer();
            final int ticks = warden.attackTicks();
            switch (warden.attack()) {
                case COIL -> coil(ticks, pace);
                case SHED -> shed(server, ticks);
                case DIVE -> dive(server, ticks, pace);
                case BREATH -> aiming = breath(server, ticks);
                default -> end();
            }
        }

        // While the breath attack steers the head, motion-based facing is skipped so the two
        // rotations do not fight.
        if (!aiming) {
            AirSteering.faceMotion(warden, 20.0f);
            final Vec3 velocity = warden.getDeltaMovement();
            // Pitch follows the velocity. A straight drop gives -atan2(-v, 0) = 90°, which the
            // next line clamps to 60°.
            final float pitch = (float) -(Mth.atan2(velocity.y, velocity.horizontalDistance()) * Mth.RAD_TO_DEG);
            warden.setXRot(Mth.approachDegrees(warden.getXRot(), Mth.clamp(pitch, -60f, 60f), 8.0f));
        }
    }

    private ServerPlayer nearest() {
        ServerPlayer best = null;
        double bestDistance = Double.MAX_VALUE;
        for (final ServerPlayer player : warden.arenaPlayers()) {
            final double distance = player.distanceToSqr(warden);
            if (distance < bestDistance) {
                best = player;
                bestDistance = distance;
            }
        }
        return best;
    }

    private void choose() {
        // Roll bands: 0–29 COIL, 30–54 SHED (only while nothing has been shed yet), 55–79 DIVE,
        // 80–99 BREATH. When shedding is blocked, rolls of 30–54 fall through to DIVE, which then
        // has a 50% share.
        final int roll = warden.getRandom().nextInt(100);
        final boolean canShed = warden.shed() == 0;
        if (roll < 30) {
            warden.begin(FoldWarden.Attack.COIL);
            // This is the angle from the target to the warden, so the coil orbit starts where the
            // warden already is.
            coilAngle = Mth.atan2(warden.getZ() - target.getZ(), warden.getX() - target.getX());
        } else if (roll < 55 && canShed) {
            warden.begin(FoldWarden.Attack.SHED);
        } else if (roll < 80) {
            warden.begin(FoldWarden.Attack.DIVE);
        } else {
            warden.begin(FoldWarden.Attack.BREATH);
            warden.playSound(ReliquarySounds.WYRM_BREATH_CHARGE.get(), 3f, 1f);
        }
    }

    private void end() {
        warden.begin(FoldWarden.Attack.NONE);
        final int base = warden.isEnraged() ? 25 : 45;
        // Normal cooldown is 45 + nextInt(23), giving 45–67 ticks. Enraged cooldown is 25 +
        // nextInt(13), giving 25–37 ticks.
        cooldown = base + warden.getRandom().nextInt(base / 2 + 1);
    }

    private void roam(final double pace) {
        final Vec3 center = Vec3.atBottomCenterOf(warden.home());
        final Vec3 point;
        if (target == null) {
            roamAngle += 0.02;
            // With no target the warden circles home at radius 10, about 10 blocks up, bobbing ±2.
            point = center.add(Math.cos(roamAngle) * 10, 10 + Math.sin(warden.tickCount * 0.04) * 2, Math.sin(roamAngle) * 10);
        } else {
            roamAngle += 0.035 * pace;
            // With a target it circles the player at radius 9 and 4 blocks up, faster when
            // enraged.
            point = target.position().add(Math.cos(roamAngle) * 9, 4 + Math.sin(warden.tickCount * 0.05) * 2, Math.sin(roamAngle) * 9);
        }
        warden.steerTo(warden.clampToArena(point), 0.45 * pace);
    }

    private void coil(final int ticks, final double pace) {
        coilAngle += 0.12 * pace;
        // The radius tightens linearly from 8 at tick 0 to 2.5 at tick 100. At tick 50 it is 5.25.
        final double radius = Mth.lerp(ticks / (double) COIL_TICKS, 8.0, 2.5);
        final Vec3 point = target.position().add(Math.cos(coilAngle) * radius, 1.0, Math.sin(coilAngle) * radius);
        warden.steerTo(warden.clampToArena(point), 0.8 * pace);
        if (ticks >= COIL_TICKS) end();
    }

    private void shed(final ServerLevel server, final int ticks) {
        if (ticks < SHED_RELEASE) {
            // Ticks 0–14 hover slowly 6 blocks above the target as the telegraph.
            warden.steerTo(warden.clampToArena(target.position().add(0, 6, 0)), 0.2);
            return;
        }
        if (ticks == SHED_RELEASE) {
            // Fragments come off the tail: with N active segments, indices N-1, N-2 and so on are
            // launched.
            final int active = FoldWarden.SEGMENTS - warden.shed();
            // For example, 6 active segments give min(3, 6 - 4) = 2 fragments. At 4 or fewer the
            // count is zero or negative, the loop does nothing, and the Math.max below leaves shed
            // unchanged.
            final int count = Math.min(warden.isEnraged() ? 5 : 3, active - MIN_BODY);
            final List<ServerPlayer> players = warden.arenaPlayers();
            for (int i = 0; i < count && !players.isEmpty(); i++) {
                final FoldWardenSegment segment = warden.segments()[active - 1 - i];
                final FoldFragment fragment = ReliquaryEntities.create(ReliquaryEntities.FOLD_FRAGMENT.get(), server);
                if (fragment == null) continue;
                final ServerPlayer aim = players.get(warden.getRandom().nextInt(players.size()));
                // Gaussian horizontal jitter scaled by 0.8 spreads the aim around the chosen
                // player's eyes.
                final Vec3 spread = new Vec3(warden.getRandom().nextGaussian(), 0, warden.getRandom().nextGaussian()).scale(0.8);
                fragment.launch(warden, segment.position().add(0, segment.size / 2, 0), aim.getEyePosition().add(spread));
                server.addFreshEntity(fragment);
            }
            warden.setShed(warden.shed() + Math.max(0, count));
            warden.playSound(ReliquarySounds.WYRM_SHED.get(), 3f, 1f);
        }
        // After the release tick the attack idles until tick 30, then ends.
        if (ticks >= SHED_TICKS) end();
    }

    private void dive(final ServerLevel server, final int ticks, final double pace) {
        if (ticks < DIVE_RISE) {
            // Ticks 0–29 climb to 14 blocks above the player.
            warden.steerTo(warden.clampToArena(target.position().add(0, 14, 0)), 0.7 * pace);
            return;
        }
        if (ticks == DIVE_RISE) {
            // The landing point is locked once at tick 30, so a moving player can leave the strike
            // zone.
            diveTarget = target.position();
            warden.playSound(ReliquarySounds.WYRM_DIVE.get(), 3f, 1f);
        }
        final Vec3 vector = diveTarget.add(0, 1, 0).subtract(warden.position());
        // Velocity is overwritten every tick to head straight at one block above the locked point.
        warden.setDeltaMovement(vector.normalize().scale(1.4 * pace));
        // Impact happens when the warden is within 1.8 blocks of the point, has dropped to half a
        // block above it, or reaches tick 60.
        if (vector.length() < 1.8 || warden.getY() <= diveTarget.y + 0.5 || ticks >= DIVE_MAX) {
            server.sendParticles(ParticleTypes.EXPLOSION, diveTarget.x, diveTarget.y + 0.5, diveTarget.z, 3, 1.0, 0.2, 1.0, 0.0);
            server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), diveTarget.x, diveTarget.y + 0.5, diveTarget.z, 60, 2.0, 0.3, 2.0, 0.2);
            warden.playSound(ReliquarySounds.WARDEN_SLAM.get(), 3f, 0.8f);
            final DamageSource source = warden.damageSources().mobAttack(warden);
            for (final Player player : server.getEntitiesOfClass(Player.class,
                    new AABB(diveTarget, diveTarget).inflate(4, 2.5, 4), warden::fightable)) {
                // Only players who actually took damage are tossed upward, and hurtMarked sends
                // the new velocity to the client.
                if (McEntities.hurt(player, source, DIVE_DAMAGE)) {
                    player.setDeltaMovement(player.getDeltaMovement().add(0, 0.8, 0));
                    player.hurtMarked = true;
                }
            }
            // The impact leaves an updraft column that lasts 80 ticks.
            updrafts.add(new Updraft(diveTarget, warden.tickCount + UPDRAFT_TICKS));
            // The warden rebounds upward after the slam.
            warden.setDeltaMovement(0, 0.6, 0);
            end();
        }
    }

    /** @return true when the head is steered by this attack (so faceMotion stands down). */
    private boolean breath(final ServerLevel server, final int ticks) {
        final Vec3 mouth = mouth();
        if (ticks < BREATH_WINDUP) {
            Vec3 away = new Vec3(warden.getX() - target.getX(), 0, warden.getZ() - target.getZ());
            // A near-zero horizontal offset, such as the warden sitting right above the player,
            // would not normalize, so it falls back to +X.
            away = away.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : away.normalize();
            // During the windup the warden holds a spot 8 blocks from the target on its own side
            // and 4 blocks up, while facing the player's eyes.
            warden.steerTo(warden.clampToArena(target.position().add(away.scale(8)).add(0, 4, 0)), 0.4);
            face(target.getEyePosition());
            server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), mouth.x, mouth.y, mouth.z, 3, 0.2, 0.2, 0.2, 0.02);
            return true;
        }
        if (ticks == BREATH_WINDUP) {
            // The aim is fixed at tick 30, and the hit set and cage are set up once for this beam.
            breathAim = target.getEyePosition();
            breathHit.clear();
            cage(server, target.blockPosition());
            warden.playSound(ReliquarySounds.WYRM_BREATH.get(), 3f, 1f);
        }
        face(breathAim);
        // Motion is damped by 0.6 each tick so the warden nearly stops while breathing.
        warden.setDeltaMovement(warden.getDeltaMovement().scale(0.6));
        if (ticks < BREATH_WINDUP + BREATH_BEAM) {
            final Vec3 direction = breathAim.subtract(mouth).normalize();
            final Vec3 end = mouth.add(direction.scale(BREATH_RANGE));
            // One particle every 0.6 blocks over the 24-block range draws 40 particles along the
            // beam.
            for (double d = 0; d < BREATH_RANGE; d += 0.6) {
                final Vec3 at = mouth.add(direction.scale(d));
                server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), at.x, at.y, at.z, 1, 0.05, 0.05, 0.05, 0.0);
            }
            final DamageSource source = warden.damageSources().indirectMagic(warden, warden);
            // The box gives a coarse candidate list. The line-distance check then keeps only
            // players whose body centre is within 1.2 blocks of the beam.
            for (final Player player : server.getEntitiesOfClass(Player.class, new AABB(mouth, end).inflate(1.5), warden::fightable)) {
                if (breathHit.contains(player.getUUID())) continue;
                if (distanceToSegment(player.position().add(0, player.getBbHeight() / 2, 0), mouth, end) > 1.2) continue;
                breathHit.add(player.getUUID());
                player.hurt(source, BREATH_DAMAGE);
                player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), warden);
            }
        }
        if (ticks >= BREATH_TICKS) end();
        return true;
    }

    /** A small lattice around the victim; only air is filled so terrain survives. */
    private void cage(final ServerLevel server, final BlockPos center) {
        // The cage is skipped when the victim is more than 32 blocks from home.
        if (center.distSqr(warden.home()) > 32 * 32) return;
        for (final BlockPos offset : CAGE) {
            final BlockPos pos = center.offset(offset);
            if (server.getBlockState(pos).isAir()) {
                server.setBlock(pos, ReliquaryBlocks.FOLD_LATTICE.get().defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    private Vec3 mouth() {
        // The mouth is 45% of the box height up and 1.6 blocks ahead along the current look
        // direction.
        return warden.position().add(0, warden.getBbHeight() * 0.45, 0).add(warden.getLookAngle().scale(1.6));
    }

    private void face(final Vec3 point) {
        final Vec3 delta = point.subtract(warden.getEyePosition());
        // atan2 measures from +X, while Minecraft yaw 0 faces +Z. For example, delta (0, 0, 1)
        // gives 90° - 90° = 0°.
        final float yaw = (float) (Mth.atan2(delta.z, delta.x) * Mth.RAD_TO_DEG) - 90f;
        final float pitch = (float) -(Mth.atan2(delta.y, delta.horizontalDistance()) * Mth.RAD_TO_DEG);
        // Turning is rate-limited to 15° of yaw and 10° of pitch per tick, with body and head
        // locked to the yaw.
        warden.setYRot(Mth.approachDegrees(warden.getYRot(), yaw, 15f));
        warden.yBodyRot = warden.getYRot();
        warden.yHeadRot = warden.getYRot();
        warden.setXRot(Mth.approachDegrees(warden.getXRot(), Mth.clamp(pitch, -60f, 60f), 10f));
    }

    private void tickUpdrafts(final ServerLevel server) {
        // Expired columns are removed before any lift is applied, so none acts on its expiry tick.
        updrafts.removeIf(entry -> entry.expires() <= warden.tickCount);
        for (final Updraft updraft : updrafts) {
            final Vec3 pos = updraft.pos();
            if (warden.tickCount % 2 == 0) {
                // With a count of 0, vanilla treats the offsets as a direction, so each cloud
                // rises at speed 0.35.
                server.sendParticles(ParticleTypes.CLOUD, pos.x, pos.y + 0.2, pos.z, 0, 0.0, 1.0, 0.0, 0.35);
                server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), pos.x, pos.y + 1.0, pos.z, 2, 0.6, 1.0, 0.6, 0.02);
            }
            // The column is 3 blocks wide and runs from 1 block below to 13 blocks above the
            // impact point.
            final List<Player> carried = server.getEntitiesOfClass(Player.class,
                    new AABB(pos, pos).inflate(1.5, 0, 1.5).expandTowards(0, 14, 0).move(0, -1, 0),
                    player -> player.isAlive() && !player.isSpectator());
            for (final Player player : carried) {
                final Vec3 motion = player.getDeltaMovement();
                // Upward speed is raised to at least 0.55 and never reduced. Clearing fall
                // distance every tick stops the ride from turning into fall damage.
                player.setDeltaMovement(motion.x, Math.max(motion.y, 0.55), motion.z);
                player.resetFallDistance();
                player.hurtMarked = true;
            }
        }
    }

    private void tickContact(final ServerLevel server) {
        // Contact damage is checked only every fifth tick.
        if (warden.tickCount % 5 != 0) return;
        final DamageSource source = warden.damageSources().mobAttack(warden);
        final float damage = warden.isEnraged() ? 7.7f : CONTACT_DAMAGE;
        final List<AABB> boxes = new ArrayList<>();
        boxes.add(warden.getBoundingBox().inflate(0.3));
        for (final FoldWardenSegment segment : warden.segments()) {
            if (segment.isActive()) boxes.add(segment.getBoundingBox().inflate(0.2));
        }
        for (final ServerPlayer player : warden.arenaPlayers()) {
            // The loop breaks after the first overlapping box, so a player touching several
            // segments is hurt once per check.
            for (final AABB box : boxes) {
                if (box.intersects(player.getBoundingBox())) {
                    if (McEntities.hurt(player, source, damage)) {
                        // The knockback direction uses warden minus player, so the player is
                        // pushed away from the warden.
                        player.knockback(0.8, warden.getX() - player.getX(), warden.getZ() - player.getZ());
                    }
                    break;
                }
            }
        }
    }

    private static double distanceToSegment(final Vec3 point, final Vec3 a, final Vec3 b) {
        final Vec3 ab = b.subtract(a);
        // t is the projection of the point onto ab, clamped to [0, 1], so the nearest point stays
        // between the mouth and the beam end.
        final double t = Mth.clamp(point.subtract(a).dot(ab) / ab.lengthSqr(), 0.0, 1.0);
        return point.distanceTo(a.add(ab.scale(t)));
    }
}
