/*
 * A platform entity whose position is a pure function of game time and its PlatformPath. The path
 * is stored in synced entity data as a compound tag, so client and server compute the same
 * position from the same clock. The path field caches the decoded tag; it is cleared when the
 * synced data changes and rebuilt lazily by path(). Each tick snaps the platform to its target
 * and, for small steps, moves the riders on its deck by the same delta. The path persists under
 * the "Path" key.
 */
package net.eltarix.upfall.content.chronospire.entity;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A moving platform that follows a {@link PlatformPath} and carries the
 * entities standing on it.
 */
public class DriftPlatform extends Entity {
    /**
     * Holds the saved path so that clients receive it; the serializer comes from the mod's
     * registry.
     */
    private static final EntityDataAccessor<CompoundTag> DATA_PATH =
            SynchedEntityData.defineId(DriftPlatform.class,
                    ChronoRegistries.COMPOUND_TAG.get());

    /**
     * The largest step, in blocks, that still drags riders along; longer jumps move the platform
     * alone.
     */
    private static final double MAX_CARRY = 1.0;

    /**
     * A null value means the cache must be rebuilt from DATA_PATH.
     */
    private PlatformPath path;

    public DriftPlatform(EntityType<? extends DriftPlatform> type, Level level) {
        super(type, level);
        // The platform is positioned directly and never collides while moving itself.
        this.noPhysics = true;
    }

    /**
     * The path is cached, then synced, then the platform snaps to the path's position at the
     * current game time.
     */
    public void setPath(PlatformPath path) {
        this.path = path;
        this.entityData.set(DATA_PATH, path.save());
        this.setPos(path.positionAt(level().getGameTime()));
    }

    public PlatformPath path() {
        // Before any path is set, the empty default tag loads as a pointless path with speed 0.1,
        // so tick does nothing.
        if (path == null) path = PlatformPath.load(this.entityData.get(DATA_PATH));
        return path;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder data) {
        data.define(DATA_PATH, new CompoundTag());
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        // Drops the stale cache so the next path() call decodes the newly received tag.
        if (DATA_PATH.equals(accessor)) path = null;
    }

    @Override
    public void tick() {
        // The position is derived from the game clock and the path.
        PlatformPath route = path();
        // A path with fewer than two points never moves.
        if (route.points().size() < 2) return;
        var target = route.positionAt(level().getGameTime());
        var delta = target.subtract(position());
        // Skips tiny steps, such as those during a pause, so riders are not re-moved when the
        // platform is at rest.
        if (delta.lengthSqr() < 1.0e-10) return;

        // The carry zone is measured from where the deck stood before the move, which is where the
        // riders are.
        var before = getBoundingBox();
        setPos(target);
        // Compares squared lengths; a 1.5-block jump moves the platform but leaves riders behind.
        if (delta.lengthSqr() <= MAX_CARRY * MAX_CARRY) carry(before, delta);
    }

    private void carry(AABB before, Vec3 delta) {
        // A thin zone on top of the deck: everything resting on or touching it,
        // and nothing passing well below it.
        var skin = new AABB(before.minX, before.maxY - 0.05,
                before.minZ, before.maxX, before.maxY + 0.75, before.maxZ);
        for (Entity rider : level().getEntities(this, skin, EntitySelector.NO_SPECTATORS)) {
            if (rider.noPhysics || rider.isPassenger() || rider instanceof DriftPlatform) continue;
            // An entity whose feet are more than 0.05 below the deck top is beside or under the
            // platform, not on it.
            if (rider.getBoundingBox().minY < before.maxY - 0.05) continue;
            // Only move entities this side controls: on the client the locally
            // authoritative ones, on the server everything except players.
            boolean mine = level().isClientSide()
                    ? rider.isLocalInstanceAuthoritative()
                    : !(rider instanceof Player);
            // move applies collision, so a rider blocked by a wall is not pushed into it.
            if (mine) rider.move(MoverType.SHULKER, delta);
        }
    }

    /**
     * The platform is solid to other entities but cannot be targeted, pushed, damaged, attacked or
     * moved by pistons.
     */
    @Override public boolean canBeCollidedWith(Entity other) { return true; }
    @Override public boolean isPickable() { return false; }
    @Override public boolean isPushable() { return false; }
    @Override public boolean hurtServer(ServerLevel level,
                                        DamageSource source, float amount) { return false; }
    @Override public boolean isAttackable() { return false; }
    @Override public PushReaction getPistonPushReaction() {
        return PushReaction.IGNORE;
    }

    @Override
    protected boolean isLocalClientAuthoritative() {
        // Returning true lets the client treat its own copy as authoritative; its position comes
        // from the same synced path and game clock as the server's.
        return true;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The render range is 256 blocks, compared squared.
        return distance < 256.0 * 256.0;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        loadPath(DataIn.of(input));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        savePath(DataOut.of(output));
    }

    private void loadPath(DataIn in) {
        // Loading goes through setPath, so the path is synced and the position snapped; if the key
        // is missing, nothing changes.
        in.getCompound("Path").ifPresent(tag -> setPath(PlatformPath.load(tag)));
    }

    private void savePath(DataOut out) {
        // Saves via path(), so a path decoded from synced data, or the default, is written too.
        out.putCompound("Path", path().save());
    }
}
