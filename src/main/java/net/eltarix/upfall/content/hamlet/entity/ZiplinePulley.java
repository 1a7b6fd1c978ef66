package net.eltarix.upfall.content.hamlet.entity;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.content.hamlet.HamletEntities;
import net.eltarix.upfall.content.hamlet.HamletSounds;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlockEntity;
import net.eltarix.upfall.content.hamlet.block.ZiplineAnchorBlock;
import net.eltarix.upfall.content.hamlet.rope.RopeLines;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The pulley running along the zipline, and the carrier of whoever rides it.
 *
 * <p>Progress is a distance along the sagging line between two zipline anchors.
 * Speed grows with the local downward slope, loses a little to drag every tick,
 * and stays between {@link #MIN_SPEED} and {@link #MAX_SPEED}. The rider hangs
 * below the pulley and is let go near the far post, or earlier when the way
 * ahead is blocked.
 *
 * <p>The server is the authority; the client runs the same model from the
 * synced anchors and only takes the server's progress when the two drift apart.
 */
public class ZiplinePulley extends Entity {
	private static final EntityDataAccessor<BlockPos> DATA_FROM =
			SynchedEntityData.defineId(ZiplinePulley.class, EntityDataSerializers.BLOCK_POS);
	private static final EntityDataAccessor<BlockPos> DATA_TO =
			SynchedEntityData.defineId(ZiplinePulley.class, EntityDataSerializers.BLOCK_POS);
	private static final EntityDataAccessor<Float> DATA_PROGRESS =
			SynchedEntityData.defineId(ZiplinePulley.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> DATA_SPEED =
			SynchedEntityData.defineId(ZiplinePulley.class, EntityDataSerializers.FLOAT);

	/** Starting speed, and the floor while underway. */
	public static final double MIN_SPEED = 0.15;
	/** Top speed (blocks/tick). */
	public static final double MAX_SPEED = 0.9;
	private static final double GRAVITY = 0.05;
	private static final double DRAG = 0.003;
	/** Distance kept clear of both posts on a level line; scaled up for steeper lines. */
	public static final double END_MARGIN = 1.3;
	/** Gap between the line and the top of the hanging rider. */
	private static final double GRIP = 0.3;
	/** How far the eyes may be from an anchor to ride from it. */
	private static final double MAX_REACH = 4.5;
	/** How far off a line your hands may be and still close on it. */
	private static final double LATCH_DISTANCE = 2.0;

	/** Outcome of trying to start a ride. */
	public enum Result {
		/** The ride has started. */
		STARTED,
		/** No zipline within reach. */
		NO_LINE,
		/** The anchor is too far from the rider's eyes. */
		TOO_FAR,
		/** The line is too short or the way along it is obstructed. */
		BLOCKED,
		/** Already riding or carrying something, or the mount failed. */
		BUSY;

		/** Translation key for this outcome. */
		public String message() {
			return "message.upfall.zipline." + name().toLowerCase(java.util.Locale.ROOT);
		}
	}

	/**
	 * Line geometry, derived from the synced anchors on both sides rather than
	 * synced itself. Recomputed in {@link #updateLine} whenever the anchors change.
	 */
	private Vec3 from = Vec3.ZERO;
	private Vec3 to = Vec3.ZERO;
	private double sag;
	private double length;
	private double margin = END_MARGIN;
	private boolean lineReady;

	/** Client-side first-sync flag; not persisted, so the first server update is always taken. */
	private boolean synced;

	private double progress;
	private double speed = MIN_SPEED;
	/** Where the rider is put on dismount, if a landing spot was found. */
	@Nullable
	private Vec3 landing;

	public ZiplinePulley(EntityType<? extends ZiplinePulley> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	// === Starting a ride ========================================================

	/**
	 * Start a ride from one post of the line toward its partner post.
	 * Returns why it couldn't, if it couldn't.
	 */
	public static Result rideFromAnchor(final Entity rider, final BlockPos fromAnchor) {
		BlockPos other = RopeLines.ziplinePartner(rider.level(), fromAnchor);
		if (other == null) {
			return Result.NO_LINE;
		}
		if (rider.getEyePosition().distanceTo(attach(fromAnchor)) > MAX_REACH) {
			return Result.TOO_FAR;
		}
		return start(rider, fromAnchor, other, 0.0);
	}

	/**
	 * Latch onto the line nearest the hands and ride it in the direction the
	 * rider is looking.
	 */
	public static Result latchNearest(final Entity rider) {
		Level level = rider.level();
		Vec3 hands = rider.getEyePosition().add(0.0, 0.35, 0.0);

		BlockPos fromAnchor = null;
		BlockPos toAnchor = null;
		double startDistance = 0.0;
		double best = LATCH_DISTANCE;
		// The search covers a 7x7 block of chunks around the rider, up to 3 chunks each way. Only
		// chunks already loaded are read, and none are loaded for this.
		int cx = rider.blockPosition().getX() >> 4;
		int cz = rider.blockPosition().getZ() >> 4;
		for (int x = cx - 3; x <= cx + 3; x++) {
			for (int z = cz - 3; z <= cz + 3; z++) {
				LevelChunk chunk = level.getChunkSource().getChunkNow(x, z);
				if (chunk == null) {
					continue;
				}
				for (BlockEntity be : chunk.getBlockEntities().values()) {
					if (!(be instanceof RopeAnchorBlockEntity) || !(be.getBlockState().getBlock() instanceof ZiplineAnchorBlock)) {
						continue;
					}
					BlockPos a = be.getBlockPos();
					BlockPos b = RopeLines.ziplinePartner(level, a);
					// Unlinked anchors are skipped. Each line is visited only once, from its lower
					// anchor, so two anchors never both report the same line.
					if (b == null || a.asLong() > b.asLong()) {
						continue; // each line only once, from its lower anchor
					}
					Vec3 pa = attach(a);
					Vec3 pb = attach(b);
					double lineSag = RopeLines.sag(pa, pb, true);
					double t = RopeLines.closestT(pa, pb, lineSag, hands);
					double d = RopeLines.point(pa, pb, lineSag, t).distanceTo(hands);
					if (d >= best) {
						continue;
					}
					double len = pa.distanceTo(pb);
					Vec3 linePart = pb.subtract(pa);
					// The direction of travel is the sign of the horizontal dot product of look
					// and line. A look exactly across the line counts as forward.
					boolean fwd = rider.getLookAngle().x * linePart.x + rider.getLookAngle().z * linePart.z >= 0.0;
					best = d;
					fromAnchor = fwd ? a : b;
					toAnchor = fwd ? b : a;
					// Here t is the curve parameter, so t*len only approximates distance along the
					// sag. linePoint uses the same distance/length mapping, so the two stay
					// consistent.
					startDistance = fwd ? t * len : (1.0 - t) * len;
				}
			}
		}
		if (fromAnchor == null) {
			return Result.NO_LINE;
		}
		// Too close to the far end to ride.
		double len = attach(fromAnchor).distanceTo(attach(toAnchor));
		// The start must leave at least 0.5 block of travel before the far stop.
		if (startDistance > len - endMargin(attach(fromAnchor), attach(toAnchor)) - 0.5) {
			return Result.BLOCKED;
		}
		return start(rider, fromAnchor, toAnchor, startDistance);
	}

	/**
	 * Spawn a pulley on the line at {@code startDistance}, clamped clear of both
	 * posts, and mount the rider. Lines too short for the margins are refused.
	 */
	public static Result start(final Entity rider, final BlockPos fromAnchor, final BlockPos toAnchor, final double startDistance) {
		if (rider.isPassenger() || rider.isVehicle()) {
			return Result.BUSY;
		}

		Level level = rider.level();
		ZiplinePulley pulley = new ZiplinePulley(HamletEntities.ZIPLINE_PULLEY.get(), level);
		pulley.setLine(fromAnchor, toAnchor);
		// The upper bound of the clamp is kept at least at margin, so clamp stays valid on short
		// lines. Those short lines are then refused just below.
		pulley.progress = Mth.clamp(startDistance, pulley.margin, Math.max(pulley.margin, pulley.length - pulley.margin));
		pulley.entityData.set(DATA_PROGRESS, (float) pulley.progress);
		pulley.setPos(pulley.linePoint(pulley.progress));
		pulley.faceAlongLine();
		// A line needs both margins plus 0.5 of travel. This check comes after setLine because
		// margin and length only exist from then on.
		if (pulley.length < pulley.margin * 2.0 + 0.5) {
			return Result.BLOCKED;
		}

		// Check the rider's space before spawning anything.
		if (!pulley.isClear(rider, pulley.progress)) {
			return Result.BLOCKED;
		}

		// The entity is added before startRiding, because mounting needs the pulley in the world.
		// If mounting fails, the pulley is removed again.
		level.addFreshEntity(pulley);
		if (!rider.startRiding(pulley, true, true)) {
			pulley.discard();
			return Result.BUSY;
		}
		pulley.positionRider(rider);
		rider.resetFallDistance();
		level.playSound(null, pulley.getX(), pulley.getY(), pulley.getZ(),
				HamletSounds.ZIPLINE_ATTACH.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
		return Result.STARTED;
	}

	/**
	 * {@link #END_MARGIN} along a level line, scaled by how steeply the line
	 * runs. Computed from the anchors alone, so server and client agree.
	 */
	public static double endMargin(final Vec3 from, final Vec3 to) {
		double horizontal = Math.sqrt((to.x - from.x) * (to.x - from.x) + (to.z - from.z) * (to.z - from.z));
		// Margin is END_MARGIN times length over horizontal run. For a 3 run and 4 rise that is
		// 1.3*5/3, about 2.17. Horizontal run is floored at 0.5, so a vertical line cannot divide
		// by zero.
		return END_MARGIN * from.distanceTo(to) / Math.max(0.5, horizontal);
	}

	/** Where the rope leaves an anchor post. */
	public static Vec3 attach(final BlockPos anchor) {
		return new Vec3(anchor.getX() + 0.5, anchor.getY() + 0.8125, anchor.getZ() + 0.5);
	}

	// === The curve ==============================================================

	private void setLine(final BlockPos fromAnchor, final BlockPos toAnchor) {
		this.entityData.set(DATA_FROM, fromAnchor);
		this.entityData.set(DATA_TO, toAnchor);
		updateLine();
	}

	private void updateLine() {
		this.from = attach(this.entityData.get(DATA_FROM));
		this.to = attach(this.entityData.get(DATA_TO));
		this.sag = RopeLines.sag(this.from, this.to, true);
		this.length = Math.max(1.0e-3, this.from.distanceTo(this.to));
		this.margin = endMargin(this.from, this.to);
		this.lineReady = true;
	}

	/** Point on the line at the given distance from the start, using distance / length as the curve parameter. */
	private Vec3 linePoint(final double distance) {
		return RopeLines.point(this.from, this.to, this.sag, Mth.clamp(distance / this.length, 0.0, 1.0));
	}

	/**
	 * Downward share of the line's local direction: positive where the line
	 * runs downhill, negative where it climbs.
	 */
	private double descent(final double atDistance) {
		double t = Mth.clamp(atDistance / this.length, 0.0, 1.0);
		// This is the slope of a parabolic sag, with a bulge of 4*sag*t*(1-t): the vertical change
		// is the rise minus 4*sag*(1-2t). At t=0 the sag adds 4*sag of drop, at t=0.5 it adds
		// nothing, and at t=1 it climbs by that much.
		double dy = (this.to.y - this.from.y) - this.sag * 4.0 * (1.0 - 2.0 * t);
		double dx = this.to.x - this.from.x;
		double dz = this.to.z - this.from.z;
		// The denominator is never zero while the anchors differ, because dx, dy and dz cannot all
		// be zero then.
		return -dy / Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	private void faceAlongLine() {
		this.setYRot((float) (Mth.atan2(this.to.z - this.from.z, this.to.x - this.from.x) * Mth.RAD_TO_DEG) - 90.0F);
	}

	private AABB riderBox(final Entity passenger, final double atDistance) {
		Vec3 hang = linePoint(atDistance);
		double half = passenger.getBbWidth() / 2.0;
		double feet = hang.y - passenger.getBbHeight() - GRIP;
		// The box is shrunk by 0.01 so that touching a surface does not count as a collision.
		return new AABB(hang.x - half, feet, hang.z - half, hang.x + half, hang.y, hang.z + half).deflate(0.01);
	}

	private boolean isClear(final Entity passenger, final double atDistance) {
		return level().noCollision(passenger, riderBox(passenger, atDistance));
	}

	public double getSpeed() {
		return this.speed;
	}

	public double getProgress() {
		return this.progress;
	}

	public double getLength() {
		return this.length;
	}

	// === Tick ===================================================================

	@Override
	public void tick() {
		super.tick();
		if (!this.lineReady) {
			updateLine();
		}
		Entity passenger = getFirstPassenger();
		boolean server = !level().isClientSide();

		// Only the server discards the pulley when it has no rider or an anchor is gone. The
		// client keeps running the model until removal arrives.
		if (server && (passenger == null || !anchorsIntact())) {
			if (passenger != null) {
				letGo(passenger, null);
			}
			discard();
			return;
		}

		// Speed changes by GRAVITY times the local downward share, less DRAG, then is clamped. On
		// a level stretch (descent 0) it falls by 0.003 a tick until it rests at MIN_SPEED, so a
		// rider never stops partway along the line.
		this.speed = Mth.clamp(this.speed + GRAVITY * descent(this.progress) - DRAG, MIN_SPEED, MAX_SPEED);
		double next = this.progress + this.speed;

		// Both sides stop at length minus margin. Only the server ends the ride; the client just
		// holds the pulley at the stop until the server discards it.
		if (next >= this.length - this.margin) {
			next = this.length - this.margin;
			if (server) {
				// The end of the ride is decided by the server.
				setPos(linePoint(next));
				letGo(passenger, findLanding(passenger));
				return;
			}
		}

		// The collision check runs one step ahead, at the next progress. Within margin plus 3
		// blocks of the far end the rider is set down at a landing spot; farther out they drop
		// where they hang.
		if (server && !isClear(passenger, next)) {
			letGo(passenger, (this.length - next) < this.margin + 3.0 ? findLanding(passenger) : null);
			return;
		}

		this.progress = next;
		setPos(linePoint(this.progress));
		faceAlongLine();
		if (passenger != null) {
			passenger.resetFallDistance();
		}

		// Progress and speed go out every 4 ticks. The client ignores progress within 0.8 blocks
		// of its own.
		if (server && this.tickCount % 4 == 0) {
			this.entityData.set(DATA_PROGRESS, (float) this.progress);
			this.entityData.set(DATA_SPEED, (float) this.speed);
		}
	}

	private boolean anchorsIntact() {
		BlockPos fromAnchor = this.entityData.get(DATA_FROM);
		BlockPos toAnchor = this.entityData.get(DATA_TO);
		// An unloaded anchor counts as intact, so riding toward an unloaded chunk goes on.
		if (!level().isLoaded(fromAnchor) || !level().isLoaded(toAnchor)) {
			return true; // not a reason to cut a rider loose
		}
		return level().getBlockState(fromAnchor).getBlock() instanceof ZiplineAnchorBlock
				&& level().getBlockState(toAnchor).getBlock() instanceof ZiplineAnchorBlock
				&& level().getBlockEntity(fromAnchor) instanceof RopeAnchorBlockEntity be
				&& be.isLinkedTo(toAnchor);
	}

	/**
	 * Release the passenger, onto {@code at} when a landing spot was found,
	 * otherwise where they hang, and remove the pulley.
	 */
	private void letGo(final Entity passenger, @Nullable final Vec3 at) {
		this.landing = at;
		passenger.stopRiding();
		// Living passengers are placed through getDismountLocationForPassenger using landing.
		// Other passengers are moved here instead.
		if (at != null && !(passenger instanceof LivingEntity)) {
			McEntities.snapTo(passenger, at.x, at.y, at.z, passenger.getYRot(), passenger.getXRot());
		}
		// Push the final position to the client right away.
		if (passenger instanceof ServerPlayer player) {
			// The teleport makes the client take the dismount position at once rather than from
			// its own prediction.
			player.connection.teleport(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
		}
		passenger.resetFallDistance();
		level().playSound(null, getX(), getY(), getZ(),
				HamletSounds.ZIPLINE_DETACH.get(), SoundSource.PLAYERS, 0.7f, 1.0f);
		discard();
	}

	/**
	 * Free standing spot around the destination post, up to six blocks down,
	 * closest to where the hanging rider's feet end up; null if there is none.
	 */
	@Nullable
	private Vec3 findLanding(final Entity passenger) {
		BlockPos toAnchor = this.entityData.get(DATA_TO);
		AABB hang = riderBox(passenger, this.length - this.margin);
		Vec3 hangFeet = new Vec3(hang.getCenter().x, hang.minY, hang.getCenter().z);
		Vec3 best = null;
		double bestDist = Double.MAX_VALUE;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int dy = 0; dy >= -6; dy--) {
			for (int dx = -2; dx <= 2; dx++) {
				for (int dz = -2; dz <= 2; dz++) {
					// The column of the post itself is left out.
					if (dx == 0 && dz == 0) {
						continue;
					}
					pos.set(toAnchor.getX() + dx, toAnchor.getY() + dy, toAnchor.getZ() + dz);
					BlockPos below = pos.below();
					VoxelShape shape = level().getBlockState(below).getCollisionShape(level(), below);
					if (shape.isEmpty()) {
						continue;
					}
					double topY = below.getY() + shape.max(Direction.Axis.Y);
					// Only floors whose top lies in the lower block are accepted, at most 0.01
					// above pos and more than 0.05 above its base. Full blocks and slabs pass;
					// thin layers and anything poking into pos are skipped.
					if (topY > pos.getY() + 0.01 || topY <= below.getY() + 0.05) {
						continue;
					}
					Vec3 feet = new Vec3(pos.getX() + 0.5, topY, pos.getZ() + 0.5);
					AABB box = passenger.getDimensions(passenger.getPose()).makeBoundingBox(feet);
					if (!level().noCollision(passenger, box)) {
						continue;
					}
					double d = feet.distanceToSqr(hangFeet);
					if (d < bestDist) {
						bestDist = d;
						best = feet;
					}
				}
			}
		}
		return best;
	}

	@Override
	public Vec3 getDismountLocationForPassenger(final net.minecraft.world.entity.LivingEntity passenger) {
		return this.landing != null ? this.landing : passenger.position();
	}

	@Override
	protected void positionRider(final Entity passenger, final Entity.MoveFunction callback) {
		if (!hasPassenger(passenger)) {
			return;
		}
		// The rider hangs below the pulley.
		callback.accept(passenger, getX(), getY() - passenger.getBbHeight() - GRIP, getZ());
	}

	@Override
	public boolean shouldRiderSit() {
		return false; // hanging, not straddling
	}

	@Override
	protected boolean canAddPassenger(final Entity passenger) {
		return getPassengers().isEmpty(); // one hook, one rider
	}

	// === Data, load/save, networking ============================================

	@Override
	protected void defineSynchedData(final SynchedEntityData.Builder builder) {
		builder.define(DATA_FROM, BlockPos.ZERO);
		builder.define(DATA_TO, BlockPos.ZERO);
		builder.define(DATA_PROGRESS, 0.0f);
		builder.define(DATA_SPEED, (float) MIN_SPEED);
	}

	@Override
	public void onSyncedDataUpdated(final EntityDataAccessor<?> key) {
		super.onSyncedDataUpdated(key);
		if (DATA_FROM.equals(key) || DATA_TO.equals(key)) {
			// The line is rebuilt lazily on the next tick, because the two anchor updates may
			// arrive separately.
			this.lineReady = false;
			return;
		}
		if (!level().isClientSide() || !DATA_PROGRESS.equals(key)) {
			return;
		}
		// Only correct the client's own progress when it has drifted more than
		// 0.8 blocks from the server's; the first update always applies.
		double reported = this.entityData.get(DATA_PROGRESS);
		// Speed is taken only together with progress, so a small drift leaves the client's speed
		// alone as well.
		if (!this.synced || Math.abs(reported - this.progress) > 0.8) {
			this.progress = reported;
			this.speed = this.entityData.get(DATA_SPEED);
			this.synced = true;
		}
	}

	/** The position comes from the line model, so server position updates are not interpolated. */
	private final net.minecraft.world.entity.InterpolationHandler noInterpolation =
			new net.minecraft.world.entity.InterpolationHandler(this) {
				@Override
				public void interpolateTo(final Vec3 target, final float yRot, final float xRot) {
				}
			};

	@Override
	public net.minecraft.world.entity.InterpolationHandler getInterpolation() {
		return this.noInterpolation;
	}

	@Override
	public boolean hurtServer(final ServerLevel level, final DamageSource source, final float amount) {
		// Damage only triggers the hurt feedback; returning false means the pulley never takes
		// damage.
		if (!isInvulnerableToBase(source)) {
			markHurt();
		}
		return false;
	}

	@Override
	protected void readAdditionalSaveData(final ValueInput input) {
		load(DataIn.of(input));
	}

	@Override
	protected void addAdditionalSaveData(final ValueOutput output) {
		save(DataOut.of(output));
	}

	private void load(final DataIn in) {
		this.entityData.set(DATA_FROM, BlockPos.of(in.getLongOr("From", 0L)));
		this.entityData.set(DATA_TO, BlockPos.of(in.getLongOr("To", 0L)));
		updateLine();
		// updateLine has already run, so length and margin match the loaded anchors.
		this.progress = in.getDoubleOr("Progress", 0.0);
		// A missing speed loads as MIN_SPEED. Progress is not clamped here and is taken as saved.
		this.speed = Math.max(MIN_SPEED, in.getDoubleOr("Speed", 0.0));
		this.entityData.set(DATA_PROGRESS, (float) this.progress);
	}

	private void save(final DataOut out) {
		out.putLong("From", this.entityData.get(DATA_FROM).asLong());
		out.putLong("To", this.entityData.get(DATA_TO).asLong());
		out.putDouble("Progress", this.progress);
		out.putDouble("Speed", this.speed);
	}

	@Override
	public boolean isPickable() {
		return false;
	}

	@Override
	public boolean skipAttackInteraction(final Entity attacker) {
		return true; // attacks don't affect the pulley
	}
}
