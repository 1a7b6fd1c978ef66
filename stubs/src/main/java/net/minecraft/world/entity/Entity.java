// Plain stand-in for the host's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.BlockUtil;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class Entity {
    /** Shared id counter; mod code may reserve ranges from it. */
    public static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final int PORTAL_COOLDOWN = 300;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();

    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;

    private EntityDimensions dimensions;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private Pose pose = Pose.STANDING;

    private boolean onGround;
    public boolean horizontalCollision;
    public boolean noPhysics;
    public boolean hurtMarked;
    public double fallDistance;
    public int invulnerableTime;
    public int tickCount;
    @Nullable
    public PortalProcessor portalProcess;
    private int portalCooldown;
    private boolean noGravity;
    private boolean shiftKeyDown;

    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    @Nullable
    private CompoundTag persistentData;
    @Nullable
    private Component customName;

    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    // --- identity ---------------------------------------------------------------

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public boolean is(Entity entity) {
        return this == entity;
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    // --- position and rotation --------------------------------------------------

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getY(double scale) {
        return position.y + getBbHeight() * scale;
    }

    public int getBlockX() {
        return blockPosition.getX();
    }

    public int getBlockY() {
        return blockPosition.getY();
    }

    public int getBlockZ() {
        return blockPosition.getZ();
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(position.x, position.y - 0.2, position.z);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.containing(x, y, z);
        this.bb = dimensions.makeBoundingBox(position);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void setOldPosAndRot() {
        this.xo = getX();
        this.yo = getY();
        this.zo = getZ();
        this.yRotO = yRot;
        this.xRotO = xRot;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void snapTo(double x, double y, double z) {
        snapTo(x, y, z, yRot, xRot);
    }

    public void snapTo(Vec3 pos) {
        snapTo(pos.x, pos.y, pos.z);
    }

    public void snapTo(Vec3 pos, float yRot, float xRot) {
        snapTo(pos.x, pos.y, pos.z, yRot, xRot);
    }

    public void snapTo(BlockPos pos, float yRot, float xRot) {
        snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        snapTo(x, y, z);
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
                              float yRot, float xRot, boolean resetCamera) {
        // The relatives set and resetCamera are ignored, so every coordinate and angle is taken as
        // absolute; the game adds the relative ones to the entity's current values.
        return teleport(new TeleportTransition(level, new Vec3(x, y, z), deltaMovement, yRot, xRot,
                TeleportTransition.DO_NOTHING)) != null;
    }

    /** Moves the entity itself to the transition's level and spot, then runs the transition's follow-up. */
    @Nullable
    public Entity teleport(TeleportTransition transition) {
        ServerLevel to = transition.newLevel();
        // Across levels this same object moves over; the game's teleport makes a copy in the new
        // level, removes this one as CHANGED_DIMENSION and returns the copy, and it also dismounts
        // or carries passengers, which this does not.
        if (to != level) {
            level.leaveLevel(this);
            this.level = to;
            to.addFreshEntity(this);
        }
        snapTo(transition.position(), transition.yRot(), transition.xRot());
        setDeltaMovement(transition.deltaMovement());
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    /** Chunk tickets are not kept; the plain world keeps everything loaded. */
    public void placePortalTicket(BlockPos pos) {
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(xRot, yRot);
    }

    /**
     * partialTick is ignored and the current rotation is used; the game blends from the previous
     * tick's rotation (xRotO, yRotO) to the current one.
     */
    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(xRot, yRot);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    /**
     * Where the entity stands in a portal opening: x is the fraction along the opening's free width,
     * y the fraction of its free height, z the offset through the portal from the block centre.
     */
    public Vec3 getRelativePortalPosition(Direction.Axis axis, BlockUtil.FoundRectangle portal) {
        Direction.Axis across = axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
        BlockPos min = portal.minCorner;
        double freeWidth = portal.axis1Size - getBbWidth();
        double freeHeight = portal.axis2Size - getBbHeight();
        double along = coord(axis) - (coord(min, axis) + getBbWidth() / 2.0);
        double x = freeWidth > 0 ? Math.max(0.0, Math.min(1.0, along / freeWidth)) : 0.5;
        double y = freeHeight > 0 ? Math.max(0.0, Math.min(1.0, (getY() - min.getY()) / freeHeight)) : 0.0;
        double z = coord(across) - (coord(min, across) + 0.5);
        return new Vec3(x, y, z);
    }

    private double coord(Direction.Axis axis) {
        return axis == Direction.Axis.X ? getX() : axis == Direction.Axis.Y ? getY() : getZ();
    }

    private static int coord(BlockPos pos, Direction.Axis axis) {
        return axis == Direction.Axis.X ? pos.getX() : axis == Direction.Axis.Y ? pos.getY() : pos.getZ();
    }

    public float getEyeHeight() {
        return dimensions.eyeHeight();
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // --- motion -----------------------------------------------------------------

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /**
     * Adds the motion to the position. Vertically the box stops at the collision shapes of blocks
     * and of entities it can collide with (a floor below, a ceiling above); across it moves freely.
     * Stopped by a floor counts as ground (see {@link #checkFall}).
     */
    public void move(MoverType type, Vec3 motion) {
        if (noPhysics) {
            setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
            return;
        }
        // Only the vertical part collides, and horizontalCollision is never set; the game's move
        // also stops the box sideways and steps it up onto low blocks.
        double dy = collideVertically(motion.y);
        setPos(getX() + motion.x, getY() + dy, getZ() + motion.z);
        boolean blocked = dy != motion.y;
        if (blocked) deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
        checkFall(dy, blocked && motion.y < 0);
    }

    /**
     * The end of a move of dy up or down, on the ground or not: falling adds to the fall distance;
     * on the ground the block below takes the fall ({@code fallOn}), the distance is reset and the
     * block stood on is stepped on ({@code stepOn}).
     */
    public void checkFall(double dy, boolean onGround) {
        this.onGround = onGround;
        if (dy < 0) fallDistance -= dy;
        if (!onGround) return;
        BlockPos on = getOnPos();
        BlockState below = level.getBlockState(on);
        if (fallDistance > 0) below.getBlock().fallOn(level, below, on, this, fallDistance);
        resetFallDistance();
        if (!isRemoved()) below.getBlock().stepOn(level, on, below, this);
    }

    /** How far the box can go up or down by dy before a block's or a solid entity's collision box stops it. */
    private double collideVertically(double dy) {
        if (dy == 0) return 0;
        final double eps = 1.0E-7;
        AABB box = getBoundingBox();
        AABB swept = box.expandTowards(0, dy, 0);
        List<AABB> obstacles = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // One block lower than the swept box: shapes taller than a block (fences) reach up into it.
        for (int x = (int) Math.floor(swept.minX); x <= (int) Math.floor(swept.maxX); x++)
            for (int z = (int) Math.floor(swept.minZ); z <= (int) Math.floor(swept.maxZ); z++)
                for (int y = (int) Math.floor(swept.minY) - 1; y <= (int) Math.floor(swept.maxY); y++) {
                    cursor.set(x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    if (state.isAir()) continue;
                    for (AABB shape : state.getCollisionShape(level, cursor,
                            net.minecraft.world.phys.shapes.CollisionContext.of(this)).toAabbs()) {
                        obstacles.add(shape.move(x, y, z));
                    }
                }
        for (Entity other : level.getEntities(this, swept, e -> e.canBeCollidedWith(this))) {
            if (other != vehicle && !passengers.contains(other)) obstacles.add(other.getBoundingBox());
        }
        for (AABB o : obstacles) {
            if (o.maxX <= box.minX + eps || o.minX >= box.maxX - eps || o.maxZ <= box.minZ + eps || o.minZ >= box.maxZ - eps) continue;
            if (dy < 0 && o.maxY <= box.minY + eps && o.maxY > box.minY + dy) dy = o.maxY - box.minY;
            else if (dy > 0 && o.minY >= box.maxY - eps && o.minY < box.maxY + dy) dy = o.minY - box.maxY;
        }
        return dy;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void resetFallDistance() {
        this.fallDistance = 0;
    }

    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean isInWater() {
        // Always false, as is isInLava below; the game reads the fluids around the box, so water
        // and lava behaviour never happens here.
        return false;
    }

    public boolean isInLava() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean canBeCollidedWith(@Nullable Entity other) {
        return false;
    }

    public boolean isAttackable() {
        return true;
    }

    public PushReaction getPistonPushReaction() {
        return PushReaction.NORMAL;
    }

    /**
     * Empty because no burn time is kept; the game sets the remaining fire ticks to zero.
     */
    public void clearFire() {
    }

    // --- size -------------------------------------------------------------------

    public EntityDimensions getDimensions(Pose pose) {
        return getDefaultDimensions(pose);
    }

    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return type.getDimensions();
    }

    /** Re-reads the size for the pose; listeners of the size event may change it. */
    public void refreshDimensions() {
        EntityEvent.Size event = new EntityEvent.Size(this, pose, dimensions, getDimensions(pose));
        NeoForge.EVENT_BUS.post(event);
        this.dimensions = event.getNewSize();
        this.bb = dimensions.makeBoundingBox(position);
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
        refreshDimensions();
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        // A fixed 64-block radius; the game scales the limit by the bounding box size and the
        // view-distance scale.
        return distance < 64 * 64;
    }

    // --- life -------------------------------------------------------------------

    /** An entity event from {@code Level.broadcastEntityEvent}, handled on the client. */
    public void handleEntityEvent(byte event) {
    }

    public void tick() {
        setOldPosAndRot();
        tickCount++;
        handlePortal();
        applyEffectsFromBlocks();
    }

    /** The host's inside-block check: entityInside of every block the entity's box touches. */
    protected void applyEffectsFromBlocks() {
        AABB box = getBoundingBox().deflate(1.0E-5);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (isRemoved()) return;
            BlockState state = level.getBlockState(pos);
            // Effects handed to the no-op applier are dropped; the game collects them during the
            // walk and applies them afterwards.
            if (!state.isAir()) state.entityInside(level, pos, this, InsideBlockEffectApplier.NOOP, true);
        }
    }

    /** A passenger's tick, as the host: still, ticked, then put in place by its vehicle. */
    public void rideTick() {
        setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        tick();
        if (isPassenger()) getVehicle().positionRider(this);
    }

    // --- portals ----------------------------------------------------------------

    public boolean canUsePortal(boolean allowPassengers) {
        return (allowPassengers || !isPassenger()) && isAlive();
    }

    /** Called by a portal block each tick the entity is inside; ignored while on cooldown. */
    public void setAsInsidePortal(Portal portal, BlockPos pos) {
        if (portalCooldown > 0) {
            portalCooldown = PORTAL_COOLDOWN;
            return;
        }
        if (portalProcess == null || !portalProcess.isSamePortal(portal)) {
            portalProcess = new PortalProcessor(portal, pos.immutable());
        } else {
            portalProcess.updateEntryPosition(pos);
            portalProcess.setAsInsidePortalThisTick(true);
        }
    }

    /** Teleports once the portal's transition time is reached, then waits out a cooldown. */
    protected void handlePortal() {
        if (portalCooldown > 0) portalCooldown--;
        if (portalProcess == null || !(level instanceof ServerLevel server)) return;
        if (portalProcess.processPortalTeleportation(server, this, canUsePortal(false))) {
            TeleportTransition transition = portalProcess.getPortalDestination(server, this);
            portalProcess = null;
            if (transition != null) {
                portalCooldown = PORTAL_COOLDOWN;
                teleport(transition);
            }
        } else if (portalProcess.hasExpired()) {
            portalProcess = null;
        }
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            this.removalReason = reason;
        }
        ejectPassengers();
        stopRiding();
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill(ServerLevel level) {
        remove(RemovalReason.KILLED);
    }

    public boolean shouldBeSaved() {
        // Any removed entity gives false here; the game still saves one removed for a reason that
        // allows saving, such as unloading to a chunk, and also refuses a vehicle whose only
        // passenger is a player.
        return !isRemoved() && !isPassenger();
    }

    // --- damage -----------------------------------------------------------------

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Gives false for any entity type that does not override it; the game's Entity declares
        // this method abstract.
        return false;
    }

    /** On the server this is hurtServer; a client level only simulates and reports false. */
    public boolean hurtOrSimulate(DamageSource source, float amount) {
        if (level instanceof ServerLevel serverLevel) {
            return hurtServer(serverLevel, source, amount);
        }
        return false;
    }

    public boolean isInvulnerableToBase(DamageSource source) {
        // Only a removed entity is immune here; the game also counts the invulnerable flag, fire
        // immunity against fire damage and fall-immune types against fall damage.
        return isRemoved();
    }

    public void markHurt() {
        this.hurtMarked = true;
    }

    public boolean skipAttackInteraction(Entity attacker) {
        return false;
    }

    // --- riding -----------------------------------------------------------------

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    @Nullable
    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        // The game also refuses a vehicle that is already riding this entity, directly or further
        // up the chain, and can post a mount event; this does neither and ignores sendEvent.
        if (vehicle == this.vehicle) return false;
        if (!force && !vehicle.canAddPassenger(this)) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            this.vehicle = null;
            old.passengers.remove(this);
            if (this instanceof LivingEntity living) {
                setPos(old.getDismountLocationForPassenger(living));
            }
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : List.copyOf(passengers)) {
            passenger.stopRiding();
        }
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    public final void positionRider(Entity passenger) {
        positionRider(passenger, Entity::setPos);
    }

    protected void positionRider(Entity passenger, MoveFunction callback) {
        if (hasPassenger(passenger)) {
            callback.accept(passenger, getX(), getY() + getBbHeight(), getZ());
        }
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getBoundingBox().maxY, getZ());
    }

    public boolean shouldRiderSit() {
        return true;
    }

    // --- misc -------------------------------------------------------------------

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public Component getName() {
        return customName != null ? customName : Component.translatable(type.getDescriptionId());
    }

    public Component getDisplayName() {
        return getName();
    }

    /** A player's use on this entity; nothing happens unless an entity type says otherwise. */
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player,
            net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** Drops the stack as an item entity where this entity is. */
    @Nullable
    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        var item = new net.minecraft.world.entity.item.ItemEntity(level, getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    @Nullable
    public ItemStack getPickResult() {
        return null;
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /** Plays at the entity's position for everyone near. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        // No silence check: the game plays nothing for a silent entity.
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public boolean isMultipartEntity() {
        return false;
    }

    @Nullable
    public PartEntity<?>[] getParts() {
        return null;
    }

    public InterpolationHandler getInterpolation() {
        return new InterpolationHandler(this);
    }

    /** The server runs every entity; on a client only the entities it drives itself. */
    public boolean isLocalInstanceAuthoritative() {
        return !level.isClientSide() || isLocalClientAuthoritative();
    }

    protected boolean isLocalClientAuthoritative() {
        return false;
    }

    // --- attached data ----------------------------------------------------------

    /** The attached value, created from the type's default the first time. */
    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachment = type.get();
        return (T) attachments.computeIfAbsent(attachment, t -> attachment.createDefault());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getExistingDataOrNull(Supplier<AttachmentType<T>> type) {
        return (T) attachments.get(type.get());
    }

    /** Mod data kept with the entity (NeoForge's persistent data). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // --- save -------------------------------------------------------------------

    protected void readAdditionalSaveData(ValueInput input) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;
    }
}
