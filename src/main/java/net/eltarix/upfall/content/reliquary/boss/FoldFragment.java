package net.eltarix.upfall.content.reliquary.boss;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A fragment launched by a <b>Fold Warden</b>.
 *
 * <p>It flies without physics or gravity toward its target,
 * then turns around and homes back to the warden, where it
 * is discarded. Each player it passes is hurt once on the
 * way out and once on the way back.
 */
public class FoldFragment extends Projectile {

    /** Ticks spent flying out before turning back. */
    private static final int OUTBOUND_TICKS = 25;

    /** Hard cap on the fragment's lifetime, in ticks. */
    private static final int MAX_LIFE = 140;

    private static final double SPEED = 0.9;
    private static final float DAMAGE = 6.6f;

    /**
     * This holds the players already hurt on the current leg. It is cleared on the turn, so each
     * player can be hit once out and once back.
     */
    private final Set<UUID> struck = new HashSet<>();
    private Vec3 target = Vec3.ZERO;
    private boolean returning;

    public FoldFragment(EntityType<? extends FoldFragment> type, Level level) {
        super(type, level);
        // With noPhysics on, the fragment ignores block collision. tick() moves it by hand.
        noPhysics = true;
        setNoGravity(true);
    }

    void launch(FoldWarden owner, Vec3 from, Vec3 target) {
        setOwner(owner);
        McEntities.snapTo(this, from.x, from.y, from.z, 0, 0);
        this.target = target;
        // If from equals target, normalize gives a zero vector, and the fragment waits until
        // OUTBOUND_TICKS passes before returning.
        setDeltaMovement(target.subtract(from).normalize().scale(SPEED));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        // The position is moved here directly, because no physics move is applied.
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);

        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // A fragment outlives neither its warden nor MAX_LIFE. It is also discarded when the owner
        // is not loaded as a FoldWarden.
        if (!(getOwner() instanceof FoldWarden owner) || !owner.isAlive() || tickCount > MAX_LIFE) {
            discard();
            return;
        }

        // The fragment turns back after 25 ticks, or earlier once it is within 1 block of the
        // target.
        if (!returning && (tickCount > OUTBOUND_TICKS || position().distanceToSqr(target) < 1.0)) {
            returning = true;
            struck.clear();
        }

        if (returning) {
            Vec3 home = owner.position().add(0, owner.getBbHeight() / 2, 0);
            Vec3 toHome = home.subtract(position());
            // The fragment is caught within 1.5 blocks of the warden's mid-height.
            if (toHome.lengthSqr() < 1.5 * 1.5) {
                discard();
                return;
            }
            Vec3 wanted = toHome.normalize().scale(SPEED * 1.3);
            // The fragment turns 25% of the way toward its wanted velocity each tick, so it curves
            // home at up to 1.17 blocks per tick instead of snapping around.
            setDeltaMovement(motion.add(wanted.subtract(motion).scale(0.25)));
        }

        DamageSource source = damageSources().mobProjectile(this, owner);
        // Spectators and creative players are never hurt.
        for (Player player : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(0.3),
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative() && !struck.contains(p.getUUID()))) {
            struck.add(player.getUUID());
            player.hurt(source, DAMAGE);
        }

        if (tickCount % 2 == 0) {
            level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(),
                    getX(), getY(0.5), getZ(), 1, 0.1, 0.1, 0.1, 0.0);
        }
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        return false; // damage is dealt by the bounding-box check in tick() instead
    }

    @Override
    public boolean shouldBeSaved() {
        // Fragments are not written to disk, so a reload removes every one in flight.
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }
}
