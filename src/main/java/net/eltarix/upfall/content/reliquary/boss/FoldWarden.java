/*
 * Runs a multi-phase flying boss anchored to a dais position, with a body plus twelve trailing
 * part entities. Each server tick, customServerAiStep advances a synced phase counter and
 * dispatches on the synced phase: a rising awakening, a hovering cube shielded by orbiting
 * satellites, a spiralling unfold, then the wyrm, whose behaviour is delegated to FoldWyrmBrain.
 * Phase, attack, their tick counters, shield and shed count live in synced entity data, so the
 * client reads the same values for rendering, particles and hitbox size. Damage gates, the health
 * floor and the boss bar all read that shared phase state.
 */
package net.eltarix.upfall.content.reliquary.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.compat.mc.UpfallFlyingMob;
import net.eltarix.upfall.content.mobs.entity.AirSteering;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.reliquary.ReliquaryBlocks;
import net.eltarix.upfall.content.reliquary.ReliquaryEntities;
import net.eltarix.upfall.content.reliquary.ReliquarySounds;
import net.eltarix.upfall.content.reliquary.block.FoldSocketBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * <b>The Fold Warden</b> boss.
 *
 * <p>It awakens over its dais and fights as a floating cube, shielded while
 * any of its orbiting satellites live. At {@link #PHASE_TWO_HEALTH} it
 * unfolds into a segmented wyrm driven by {@link FoldWyrmBrain}, which
 * enrages below {@link #ENRAGE_HEALTH}. The current phase is held in the
 * {@link #PHASE} synced datum.
 */
public class FoldWarden extends UpfallFlyingMob implements Enemy {

	/** What the warden is doing right now. */
	public enum Phase {
		AWAKEN,  // rising over the dais, invulnerable
		CUBE,    // shield phase: satellites, contact damage
		UNFOLD,  // spiralling upward into the wyrm shape, invulnerable
		WYRM     // the segmented wyrm, no shield
	}

	/** Attacks; the cube uses TILT and WEIGHT, the rest belong to the wyrm. */
	public enum Attack {
		NONE,
		TILT,    // wind up, then push every arena player in one direction
		WEIGHT,  // lift exposed players with levitation, then slam them down
		COIL,
		SHED,
		DIVE,
		BREATH
	}

	/**
	 * Phase and attack are stored as enum ordinals, so reordering either enum changes the meaning
	 * of saved and synced values.
	 */
	private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.defineId(FoldWarden.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> PHASE_TICKS = SynchedEntityData.defineId(FoldWarden.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> ATTACK = SynchedEntityData.defineId(FoldWarden.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> ATTACK_TICKS = SynchedEntityData.defineId(FoldWarden.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Boolean> SHIELDED = SynchedEntityData.defineId(FoldWarden.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<Integer> SHED = SynchedEntityData.defineId(FoldWarden.class, EntityDataSerializers.INT);

	/** Phase timeline, in ticks. */
	public static final int AWAKEN_TICKS = 100;
	public static final int UNFOLD_TICKS = 80;
	public static final int DEATH_TICKS = 60;

	/** Attack timeline, in ticks. */
	public static final int TILT_WINDUP = 30;
	public static final int TILT_PUSH = 80;
	public static final int WEIGHT_WINDUP = 30;

	/** Body size, health thresholds and arena size. */
	public static final int SEGMENTS = 12;
	public static final float PHASE_TWO_HEALTH = 200f;
	public static final float ENRAGE_HEALTH = 100f;
	public static final double ARENA_RADIUS = 24;

	private static final int WEIGHT_LIFT = 40;
	private static final int SATELLITES = 4;
	/** Ticks before destroyed satellites come back. */
	private static final int SATELLITE_RESPAWN = 600;
	/** Distance within which players see the boss bar. */
	private static final double BAR_RADIUS = 40;
	/** How far above its home block the cube hangs. */
	private static final double HOVER_HEIGHT = 6.5;
	/** Push added to each player per tick during a tilt; sneaking halves it. */
	private static final double TILT_FORCE = 0.075;
	/** Damage from touching the cube. */
	private static final float CONTACT_DAMAGE = 6.6f;
	private static final float WEIGHT_DAMAGE = 4.4f;

	/** Hitbox of the body in the wyrm phase. */
	private static final EntityDimensions WYRM_DIMENSIONS = EntityDimensions.scalable(2f, 1.7f);

	/**
	 * The bar is shared by all viewers; refreshBossViewers adds and removes players, and the bar
	 * is never tied to entity tracking alone.
	 */
	private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
			Mth.createInsecureUUID(random), getDisplayName(),
			BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10).setDarkenScreen(true);

	/**
	 * Index 0 is the head-end segment; later indices trail behind it and shrink.
	 */
	private final FoldWardenSegment[] segments = new FoldWardenSegment[SEGMENTS];
	private final FoldWyrmBrain wyrm = new FoldWyrmBrain(this);
	/**
	 * UUIDs of players levitated by the current WEIGHT attack, kept so the slam finds them even if
	 * they leave the arena meanwhile.
	 */
	private final List<UUID> lifted = new ArrayList<>();

	/** Centre of the dais the fight is anchored to. */
	private BlockPos home;
	/**
	 * Counts down only while no attack runs in the cube phase; chooseAttack or endAttack refill
	 * it.
	 */
	private int attackCooldown = 60;
	private int satelliteRespawn;
	/** Set by kill() so the cube-phase health floor does not block it. */
	private boolean killing;
	/** Horizontal unit vector the active tilt pushes along. */
	private Vec3 tiltDirection = Vec3.ZERO;

	/** Render state only: 0 = shut, 1 = fully open. */
	public float shutter, shutterO;

	public FoldWarden(EntityType<? extends FoldWarden> type, Level level) {
		super(type, level);
		for (int i = 0; i < SEGMENTS; i++) segments[i] = new FoldWardenSegment(this, i, segmentSize(i));
		// Advances the shared id counter by thirteen so the body and its twelve segments get
		// consecutive ids; the overridden setId hands id+1 to id+12 to the segments.
		setId(ENTITY_COUNTER.getAndAdd(SEGMENTS + 1) + 1);
		// Movement goes through the steering control, which hover feeds with wanted positions.
		this.moveControl = new AirSteering.SteerMoveControl(this, 0.08, 0.5);
		this.xpReward = 250;
		setPersistenceRequired();
		setNoGravity(true);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return UpfallFlyingMob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, 400)
				.add(Attributes.ARMOR, 10)
				.add(Attributes.ATTACK_DAMAGE, 11)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
				.add(Attributes.FOLLOW_RANGE, 48)
				.add(Attributes.FLYING_SPEED, 0.6);
	}

	// --- Body geometry --------------------------------------------------------

	public static float segmentSize(int i) {
		// Shrinks linearly from 1.4 at index 0 to 0.65 at index 11, e.g. index 1 gives 1.4 -
		// 0.75/11 ≈ 1.33.
		return 1.4f - 0.75f * i / (float) (SEGMENTS - 1);
	}

	public static double segmentSpacing(int i) {
		// The gap between neighbours is 0.6 times the sum of their sizes, e.g. index 1 gives (1.4
		// + 1.33) * 0.6 ≈ 1.64; the first segment sits 1.4 from the body.
		return i == 0 ? 1.4 : (segmentSize(i - 1) + segmentSize(i)) * 0.6;
	}

	// --- Summoning ----------------------------------------------------------

	/**
	 * Summons a warden above the centre of the given sockets. No-op if a
	 * warden already broods over that dais.
	 */
	public static void summon(ServerLevel level, List<BlockPos> sockets) {
		if (sockets.isEmpty()) return;
		// The centre is the average socket position, floored to a block; sockets at x 10 and 13
		// average to 11.5 and give x 11.
		double x = 0, y = 0, z = 0;
		for (BlockPos p : sockets) {
			x += p.getX();
			y += p.getY();
			z += p.getZ();
		}
		BlockPos center = BlockPos.containing(x / sockets.size(), y / sockets.size(), z / sockets.size());
		// Looks for existing wardens in a 48-block box whose home lies within 4 blocks of this
		// centre, so repeated activation of the same dais spawns only one.
		AABB around = new AABB(center).inflate(48);
		if (!level.getEntitiesOfClass(FoldWarden.class, around,
				w -> w.home != null && w.home.closerThan(center, 4)).isEmpty()) return;

		FoldWarden warden = ReliquaryEntities.create(ReliquaryEntities.FOLD_WARDEN.get(), level);
		if (warden == null) return;
		// The warden starts one block above the centre and rises to its hover height during
		// AWAKEN.
		McEntities.snapTo(warden, center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5, 0, 0);
		warden.home = center;
		level.addFreshEntity(warden);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(PHASE, Phase.AWAKEN.ordinal());
		builder.define(PHASE_TICKS, 0);
		builder.define(ATTACK, Attack.NONE.ordinal());
		builder.define(ATTACK_TICKS, 0);
		builder.define(SHIELDED, true);
		builder.define(SHED, 0);
	}

	// --- State queries ------------------------------------------------------

	public Phase phase() {
		// Clamping maps an out-of-range stored ordinal to the nearest phase, e.g. 7 reads as WYRM
		// and -1 as AWAKEN.
		return Phase.values()[Mth.clamp(entityData.get(PHASE), 0, Phase.values().length - 1)];
	}

	public int phaseTicks() {
		return entityData.get(PHASE_TICKS);
	}

	public Attack attack() {
		return Attack.values()[Mth.clamp(entityData.get(ATTACK), 0, Attack.values().length - 1)];
	}

	public int attackTicks() {
		return entityData.get(ATTACK_TICKS);
	}

	public boolean isShielded() {
		return entityData.get(SHIELDED);
	}

	public int shed() {
		return entityData.get(SHED);
	}

	void setShed(int count) {
		// Clamped to 0..12, so segmentVisible and segmentActive can subtract it from SEGMENTS
		// without going negative.
		entityData.set(SHED, Mth.clamp(count, 0, SEGMENTS));
	}

	public boolean isEnraged() {
		return phase() == Phase.WYRM && getHealth() <= ENRAGE_HEALTH;
	}

	public FoldWardenSegment[] segments() {
		return segments;
	}

	/** @return true if the segment at this index is shown in the current phase. */
	public boolean segmentVisible(int index) {
		Phase phase = phase();
		// Segments are shown only once unfolding starts; with a shed count of 3 only indices 0 to
		// 8 remain visible.
		return (phase == Phase.UNFOLD || phase == Phase.WYRM) && index < SEGMENTS - shed();
	}

	boolean segmentActive(int index) {
		// Unlike visibility, activity needs the wyrm phase and a living body, so segments take
		// part only in the wyrm fight.
		return phase() == Phase.WYRM && index < SEGMENTS - shed() && isAlive();
	}

	BlockPos home() {
		return home;
	}

	private void enter(Phase next) {
		// Every phase change restarts the phase tick counter, which the per-phase timelines count
		// from.
		entityData.set(PHASE, next.ordinal());
		entityData.set(PHASE_TICKS, 0);
	}

	void begin(Attack next) {
		// Starting an attack restarts its tick counter; begin(Attack.NONE) is how an attack is
		// cleared.
		entityData.set(ATTACK, next.ordinal());
		entityData.set(ATTACK_TICKS, 0);
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
		super.onSyncedDataUpdated(key);
		// Phase decides the hitbox in getDefaultDimensions, so a synced phase change must
		// recompute dimensions on both sides.
		if (PHASE.equals(key)) refreshDimensions();
	}

	@Override
	protected EntityDimensions getDefaultDimensions(Pose pose) {
		return phase() == Phase.WYRM ? WYRM_DIMENSIONS : super.getDefaultDimensions(pose);
	}

	// --- Multipart ----------------------------------------------------------

	@Override
	public void setId(int id) {
		super.setId(id);
		// Segments take the next twelve ids after the body, so body and parts resolve consistently
		// on client and server.
		for (int i = 0; i < SEGMENTS; i++) segments[i].setId(id + i + 1);
	}

	@Override
	public boolean isMultipartEntity() {
		return true;
	}

	@Override
	public PartEntity<?>[] getParts() {
		return segments;
	}

	// --- AI -------------------------------------------------------------------

	@Override
	protected void registerGoals() {
		targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, false));
	}

	@Override
	public void tick() {
		// No block collision while the body moves.
		this.noPhysics = true;
		super.tick();
		this.noPhysics = false;
		// Runs on both sides, so the client poses segments from synced body positions without
		// needing segment data.
		updateSegments();
		if (level().isClientSide()) {
			shutterO = shutter;
			float open = phase() == Phase.UNFOLD || (phase() == Phase.CUBE && !isShielded()) ? 1 : 0;
			// The shutter eases by 0.06 per tick, taking about 17 ticks to open or close fully.
			shutter = Mth.approach(shutter, open, 0.06f);
			if (phase() == Phase.AWAKEN) awakenParticles();
		}
	}

	/**
	 * Pose the segments. The cube phases fold them into the body; otherwise
	 * each one trails the one ahead of it at its spacing.
	 */
	private void updateSegments() {
		Phase phase = phase();
		boolean folded = phase == Phase.AWAKEN || phase == Phase.CUBE;
		// The chain starts at the body's vertical centre; segments store feet positions, so half
		// their size is added and later subtracted.
		Vec3 lead = position().add(0, getBbHeight() / 2, 0);
		for (int i = 0; i < SEGMENTS; i++) {
			FoldWardenSegment segment = segments[i];
			segment.setOldPosAndRot();
			Vec3 current = segment.position().add(0, segment.size / 2, 0);
			if (folded) {
				current = lead;
			} else {
				Vec3 diff = current.subtract(lead);
				double gap = segmentSpacing(i);
				// A segment only moves when it falls farther behind than its spacing, and then it
				// is pulled onto the spacing radius; nearer segments stay where they are.
				if (diff.lengthSqr() > gap * gap) current = lead.add(diff.normalize().scale(gap));
				// The next segment follows this one, not the body, which makes the chain.
				lead = current;
			}
			segment.setPos(current.x, current.y - segment.size / 2, current.z);
		}
	}

	private void awakenParticles() {
		float t = phaseTicks() / (float) AWAKEN_TICKS;
		for (int i = 0; i < 3; i++) {
			double angle = random.nextDouble() * Math.PI * 2;
			// The ring of sparks shrinks from radius 5 at the start to 1 at tick 100, and each
			// spark drifts inward.
			double radius = 4 * (1 - t) + 1;
			level().addParticle(QuantumParticles.QUANTUM_SPARK.get(),
					getX() + Math.cos(angle) * radius,
					getY(0.5) + random.nextGaussian(),
					getZ() + Math.sin(angle) * radius,
					-Math.cos(angle) * 0.1, 0.02, -Math.sin(angle) * 0.1);
		}
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		// A warden that was not created through summon, or loaded without a home, anchors to where
		// it stands.
		if (home == null) home = blockPosition();
		// Incremented before dispatch, so the first tick of any phase sees 1, not 0.
		entityData.set(PHASE_TICKS, phaseTicks() + 1);
		switch (phase()) {
			case AWAKEN -> tickAwaken();
			case CUBE -> tickCube();
			case UNFOLD -> tickUnfold();
			case WYRM -> wyrm.tick();
		}
		bossEvent.setProgress(getHealth() / getMaxHealth());
		// Every 10 ticks the viewer list is rebuilt from distance to the dais.
		if (tickCount % 10 == 0) refreshBossViewers();
		// The shed count never exceeds the fragments still alive.
		if (tickCount % 20 == 0 && shed() > 0)
			setShed(Math.min(shed(), fragments().size()));
	}

	// --- AWAKEN ---------------------------------------------------------------

	private void tickAwaken() {
		int t = phaseTicks();
		// Matches 1 because the counter is bumped before this runs.
		if (t == 1) playSound(ReliquarySounds.WARDEN_AWAKEN.get(), 3f, 1f);
		if (t > 30) {
			double targetY = home.getY() + HOVER_HEIGHT;
			// After a 30-tick pause it rises 0.09 per tick until it reaches 6.5 blocks above home,
			// then holds.
			setDeltaMovement(0, getY() < targetY ? 0.09 : 0, 0);
		}
		if (t >= AWAKEN_TICKS) {
			enter(Phase.CUBE);
			// The shield goes up together with the cube phase, so the cube is never hittable at
			// its start.
			spawnSatellites();
		}
	}

	// --- CUBE phase -----------------------------------------------------------

	private void tickCube() {
		// setHealth floors health at 200 in this phase, so lethal hits leave it at exactly 200 and
		// the unfold starts on the next tick.
		if (getHealth() <= PHASE_TWO_HEALTH) {
			startUnfold();
			return;
		}
		hover();
		tickShield();
		tickContact();
		if (attack() == Attack.NONE) {
			// A new attack is chosen only when none is running and the cooldown has run out.
			if (--attackCooldown <= 0) chooseAttack();
		} else {
			// The counter is bumped before the attack ticks, so attack handlers first see 1.
			tickAttackTimer();
			switch (attack()) {
				case TILT -> tickTilt();
				case WEIGHT -> tickWeight();
				// Any other attack value in the cube phase is cleared at once.
				default -> endAttack();
			}
		}
	}

	void tickAttackTimer() {
		entityData.set(ATTACK_TICKS, attackTicks() + 1);
	}

	private void startUnfold() {
		enter(Phase.UNFOLD);
		// Clearing the attack and the lifted list means a WEIGHT in progress never reaches its
		// slam.
		begin(Attack.NONE);
		// A zero speed at the current position stops the steering control so steerTo alone drives
		// the spiral.
		getMoveControl().setWantedPosition(getX(), getY(), getZ(), 0);
		lifted.clear();
		for (FoldSatellite satellite : satellites()) satellite.discard();
		entityData.set(SHIELDED, false);
		bossEvent.setColor(BossEvent.BossBarColor.BLUE);
		playSound(ReliquarySounds.WARDEN_UNFOLD.get(), 4f, 1f);
	}

	private void tickUnfold() {
		int t = phaseTicks();
		Vec3 center = Vec3.atBottomCenterOf(home);
		// The spiral turns 0.12 radians per tick, widens by 0.1 per tick up to a radius of 6 at
		// tick 60, and climbs 0.06 per tick, reaching 4.8 blocks above hover height at tick 80.
		double angle = t * 0.12, radius = Math.min(6, t * 0.1);
		Vec3 point = center.add(Math.cos(angle) * radius, HOVER_HEIGHT + t * 0.06, Math.sin(angle) * radius);
		steerTo(point, 0.35);
		AirSteering.faceMotion(this, 20);
		if (level() instanceof ServerLevel server && t % 3 == 0)
			server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), getX(), getY(0.5), getZ(),
					12, 0.8, 0.8, 0.8, 0.15);
		if (t >= UNFOLD_TICKS) {
			enter(Phase.WYRM);
			// The brain is reset when the wyrm phase begins.
			wyrm.reset();
		}
	}

	private void hover() {
		LivingEntity target = getTarget();
		Vec3 center = Vec3.atBottomCenterOf(home);
		Vec3 wanted;
		// Only a living target within 32 blocks of the dais is followed; otherwise the target is
		// dropped.
		if (target != null && target.isAlive() && target.distanceToSqr(center) < 32 * 32) {
			// Follow the target, but stay within a radius of the dais.
			Vec3 flat = new Vec3(target.getX() - center.x, 0, target.getZ() - center.z);
			// The horizontal offset is capped at 14.4 blocks (0.6 of the arena radius).
			if (flat.length() > ARENA_RADIUS * 0.6) flat = flat.normalize().scale(ARENA_RADIUS * 0.6);
			// Hovers 4.5 blocks above the target's height relative to the dais, and never lower
			// than 4.5 above the dais.
			wanted = center.add(flat.x, Math.max(4.5, target.getY() - center.y + 4.5), flat.z);
			facePoint(target.getX(), target.getZ(), 6);
		} else {
			setTarget(null);
			double angle = tickCount * 0.01;
			// Without a target it circles the dais at radius 4, one lap about every 628 ticks.
			wanted = center.add(Math.cos(angle) * 4, HOVER_HEIGHT, Math.sin(angle) * 4);
		}
		// Bob up and down.
		wanted = wanted.add(0, Math.sin(tickCount * 0.05) * 0.8, 0);
		getMoveControl().setWantedPosition(wanted.x, wanted.y, wanted.z,
				attack() == Attack.TILT ? 0.3 : 1.0);
	}

	private void tickShield() {
		// Checked every 10 ticks; the respawn timer therefore drops by 10 per check.
		if (tickCount % 10 != 0) return;
		boolean shielded = !satellites().isEmpty();
		if (shielded != isShielded()) {
			entityData.set(SHIELDED, shielded);
			if (!shielded) {
				// The 600-tick countdown starts the moment the last satellite is gone; the same
				// check already subtracts the first 10.
				satelliteRespawn = SATELLITE_RESPAWN;
				playSound(ReliquarySounds.WARDEN_SHIELD_BREAK.get(), 3f, 1f);
				if (level() instanceof ServerLevel server)
					server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), getX(), getY(0.55), getZ(),
							80, 1.5, 1.5, 1.5, 0.2);
			}
		}
		// The timer is only counted while unshielded, and spawnSatellites raises the shield again.
		if (!shielded && (satelliteRespawn -= 10) <= 0) spawnSatellites();
	}

	private void spawnSatellites() {
		if (level() instanceof ServerLevel server) {
			for (int i = 0; i < SATELLITES; i++) {
				FoldSatellite satellite = ReliquaryEntities.create(ReliquaryEntities.FOLD_SATELLITE.get(), server);
				if (satellite == null) continue;
				// Four satellites at 90-degree steps, 1.5 blocks from the body at half its height;
				// the index passed to bind is the slot.
				double angle = i * Math.PI / 2;
				McEntities.snapTo(satellite, getX() + Math.cos(angle) * 1.5, getY(0.5), getZ() + Math.sin(angle) * 1.5, 0, 0);
				satellite.bind(this, i);
				server.addFreshEntity(satellite);
			}
			entityData.set(SHIELDED, true);
			playSound(ReliquarySounds.WARDEN_SHIELD_RESTORE.get(), 3f, 1f);
		}
	}

	private List<FoldSatellite> satellites() {
		// Only satellites within 48 blocks count, so one carried farther away no longer holds the
		// shield up.
		return level().getEntitiesOfClass(FoldSatellite.class, getBoundingBox().inflate(48),
				s -> s.isAlive() && s.isOwnedBy(this));
	}

	List<FoldFragment> fragments() {
		return level().getEntitiesOfClass(FoldFragment.class, getBoundingBox().inflate(64),
				f -> f.isAlive() && f.getOwner() == this);
	}

	private void tickContact() {
		// Contact hits land at most once per 10 ticks, on players overlapping the body box widened
		// by 0.3.
		if (tickCount % 10 != 0) return;
		DamageSource source = damageSources().mobAttack(this);
		for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(0.3), this::fightable)) {
			// Knockback, which pushes away from the cube, applies only when the hit landed.
			if (McEntities.hurt(player, source, CONTACT_DAMAGE))
				player.knockback(1.2, getX() - player.getX(), getZ() - player.getZ());
		}
	}

	// --- Cube attacks ---------------------------------------------------------

	private void chooseAttack() {
		List<ServerPlayer> players = arenaPlayers();
		if (players.isEmpty()) {
			// With nobody in the arena the choice is retried after 20 ticks.
			attackCooldown = 20;
			return;
		}
		// With idle satellites: half slam, a quarter tilt, a quarter weight;
		// without them: half tilt, half weight.
		List<FoldSatellite> idle = satellites().stream().filter(FoldSatellite::isIdle).toList();
		int roll = random.nextInt(100);
		// Rolls 0–99: with idle satellites 0–49 slam, 50–74 tilt, 75–99 weight; without them 0–49
		// tilt and 50–99 weight.
		if (!idle.isEmpty() && roll < 50) {
			ServerPlayer target = players.get(random.nextInt(players.size()));
			idle.get(random.nextInt(idle.size())).slam(target.position());
			// A slam is carried out by the satellite, so no attack state is set here and the
			// cooldown is set directly.
			attackCooldown = 45 + random.nextInt(25);
		} else if (roll < (idle.isEmpty() ? 50 : 75)) {
			double angle = random.nextDouble() * Math.PI * 2;
			tiltDirection = new Vec3(Math.cos(angle), 0, Math.sin(angle));
			begin(Attack.TILT);
			playSound(ReliquarySounds.WARDEN_TILT.get(), 3f, 1f);
		} else {
			begin(Attack.WEIGHT);
			playSound(ReliquarySounds.WARDEN_WEIGHT.get(), 3f, 1f);
		}
	}

	private void endAttack() {
		begin(Attack.NONE);
		// The cube attacks more often once the shield is down: 35 to 54 ticks instead of 60 to 89.
		attackCooldown = isShielded() ? 60 + random.nextInt(30) : 35 + random.nextInt(20);
	}

	private void tickTilt() {
		int t = attackTicks();
		// Runs only on the server; the client learns of the attack from synced data.
		if (!(level() instanceof ServerLevel server)) return;
		List<ServerPlayer> players = arenaPlayers();

		if (t < TILT_WINDUP) {
			if (t % 3 == 0) {
				for (ServerPlayer player : players) {
					for (int i = 1; i <= 4; i++) {
						// The telegraph draws four sparks 0.7 apart from each player along the
						// coming push direction.
						Vec3 at = player.position().add(tiltDirection.scale(i * 0.7)).add(0, 0.2, 0);
						server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), at.x, at.y, at.z, 1, 0, 0, 0, 0);
					}
				}
			}
			return;
		}

		for (ServerPlayer player : players) {
			// Each push tick adds 0.075 to the player's motion, or 0.0375 while sneaking, so the
			// drift builds over the push.
			double force = player.isShiftKeyDown() ? TILT_FORCE / 2 : TILT_FORCE;
			player.setDeltaMovement(player.getDeltaMovement().add(tiltDirection.scale(force)));
			// Marks the velocity to be sent to the client, since players move client-side.
			player.hurtMarked = true;
			if (t % 4 == 0)
				server.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.3, player.getZ(),
						1, 0.2, 0.1, 0.2, 0);
		}
		// The push runs from tick 30 through tick 110.
		if (t >= TILT_WINDUP + TILT_PUSH) endAttack();
	}

	private void tickWeight() {
		int t = attackTicks();
		if (!(level() instanceof ServerLevel server)) return;

		if (t < WEIGHT_WINDUP) {
			if (t % 2 == 0)
				for (ServerPlayer player : arenaPlayers())
					server.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 0.1,
							player.getZ(), 4, 0.4, 0.05, 0.4, 0.05);
			return;
		}
		// At tick 30, every arena player not standing on a filled socket gets Levitation at
		// amplifier 2 for 40 ticks and is recorded.
		if (t == WEIGHT_WINDUP) {
			lifted.clear();
			for (ServerPlayer player : arenaPlayers()) {
				if (onFilledSocket(player)) {
					// Players standing on a filled socket are spared.
					server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), player.getX(),
							player.getY() + 0.5, player.getZ(), 20, 0.3, 0.5, 0.3, 0.05);
				} else {
					player.addEffect(new MobEffectInstance(MobEffects.LEVITATION, WEIGHT_LIFT, 2), this);
					lifted.add(player.getUUID());
				}
			}
		}
		// At tick 70, when the levitation would end, recorded players still alive have it removed
		// and are thrown down at 2.5 blocks per tick with horizontal motion cut to a fifth, then
		// take 4.4 magic damage.
		if (t == WEIGHT_LIFT + WEIGHT_WINDUP) {
			DamageSource source = damageSources().indirectMagic(this, this);
			for (UUID id : lifted) {
				// Players who are dead or cannot be found in this level are skipped.
				if (!(server.getEntity(id) instanceof ServerPlayer player) || !player.isAlive()) continue;
				player.removeEffect(MobEffects.LEVITATION);
				Vec3 motion = player.getDeltaMovement();
				player.setDeltaMovement(motion.x * 0.2, -2.5, motion.z * 0.2);
				player.hurtMarked = true;
				player.hurt(source, WEIGHT_DAMAGE);
			}
			lifted.clear();
			playSound(ReliquarySounds.WARDEN_DROP.get(), 3f, 1f);
			endAttack();
		}
	}

	private boolean onFilledSocket(Player player) {
		// Reads the block 0.2 below the feet, so standing on top of the socket counts.
		BlockState below = level().getBlockState(BlockPos.containing(player.getX(), player.getY() - 0.2, player.getZ()));
		return below.is(ReliquaryBlocks.FOLD_SOCKET.get()) && below.getValue(FoldSocketBlock.FILLED);
	}

	// --- Shared machinery -----------------------------------------------------

	/** Eases the motion toward a point, slowing down as it gets close. */
	void steerTo(Vec3 point, double speed) {
		Vec3 delta = point.subtract(position());
		double distance = delta.length();
		Vec3 motion = getDeltaMovement();
		// Desired speed is the lesser of speed and 0.4 × distance, so it slows near the point and
		// stops within 0.3; e.g. at distance 0.5 with speed 0.35 it aims for 0.2.
		Vec3 desired = distance < 0.3 ? Vec3.ZERO : delta.scale(Math.min(speed, distance * 0.4) / distance);
		// Motion closes 15% of the gap to the desired velocity each tick, which smooths turns.
		setDeltaMovement(motion.add(desired.subtract(motion).scale(0.15)));
	}

	/** Contain a point to the arena: radius around the dais, airspace above it. */
	Vec3 clampToArena(Vec3 point) {
		Vec3 center = Vec3.atBottomCenterOf(home);
		Vec3 flat = new Vec3(point.x - center.x, 0, point.z - center.z);
		double limit = ARENA_RADIUS - 2;
		if (flat.length() > limit) flat = flat.normalize().scale(limit);
		// The result stays within 22 blocks horizontally of the dais and between 2 and 22 blocks
		// above it.
		double y = Mth.clamp(point.y, center.y + 2, center.y + ARENA_RADIUS - 2);
		return new Vec3(center.x + flat.x, y, center.z + flat.z);
	}

	/** Fightable players within range of the dais. */
	List<ServerPlayer> arenaPlayers() {
		if (!(level() instanceof ServerLevel server) || home == null) return List.of();
		Vec3 center = Vec3.atBottomCenterOf(home);
		double range = ARENA_RADIUS + 8;
		// Range is 32 blocks from the dais bottom centre; the list is empty on the client or
		// before a home is set.
		return server.getPlayers(p -> fightable(p) && p.distanceToSqr(center) < range * range);
	}

	boolean fightable(Player player) {
		return player.isAlive() && !player.isSpectator() && !player.isCreative();
	}

	private void facePoint(double x, double z, float maxTurn) {
		// Subtracting 90 turns the atan2 angle into Minecraft yaw, where zero faces +Z.
		float yaw = (float) (Mth.atan2(z - getZ(), x - getX()) * Mth.RAD_TO_DEG) - 90;
		setYRot(Mth.approachDegrees(getYRot(), yaw, maxTurn));
		yBodyRot = getYRot();
		yHeadRot = getYRot();
	}

	// --- Damage ---------------------------------------------------------------

	/** Damage dealt to a segment reaches the body at half strength. */
	boolean hurtFromSegment(DamageSource source, float amount) {
		// Going through hurtServer keeps segment hits under the same shield and phase rules, e.g.
		// 10 damage on a segment becomes 5 on the body.
		return level() instanceof ServerLevel server && hurtServer(server, source, amount * 0.5f);
	}

	@Override
	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		if (super.isInvulnerableTo(level, source)) return true;
		// Damage tagged to bypass invulnerability ignores the phase and shield rules below.
		if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
		Phase phase = phase();
		if (phase == Phase.AWAKEN || phase == Phase.UNFOLD) return true;
		return phase == Phase.CUBE && isShielded();
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// This only adds hit feedback for player attacks on the shield; whether damage applies is
		// left to the superclass and isInvulnerableTo.
		if (!level().isClientSide() && phase() == Phase.CUBE && isShielded()
				&& !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
				&& source.getEntity() instanceof Player) {
			playSound(ReliquarySounds.WARDEN_SHIELD_HIT.get(), 2f, 1f);
			if (level() instanceof ServerLevel serverLevel) {
				Vec3 at = source.getSourcePosition() != null ? source.getSourcePosition() : position();
				serverLevel.sendParticles(QuantumParticles.QUANTUM_SPARK.get(),
						Mth.lerp(0.5, at.x, getX()), getY(0.55), Mth.lerp(0.5, at.z, getZ()), 8, 0.3, 0.3, 0.3, 0.05);
			}
		}
		return super.hurtServer(level, source, amount);
	}

	@Override
	public void setHealth(float health) {
		// The floor keeps the cube phase from being skipped; kill() sets the flag so that path can
		// go below it.
		if (!killing && phase() == Phase.CUBE && health < PHASE_TWO_HEALTH) health = PHASE_TWO_HEALTH;
		super.setHealth(health);
	}

	@Override
	public void kill(ServerLevel level) {
		killing = true;
		super.kill(level);
	}

	@Override
	public void die(DamageSource source) {
		super.die(source);
		bossEvent.setProgress(0);
		// Satellites and fragments are owned by this warden and are cleared when it dies.
		for (FoldSatellite satellite : satellites()) satellite.discard();
		for (FoldFragment fragment : fragments()) fragment.discard();
	}

	@Override
	protected void tickDeath() {
		deathTime++;
		if (level() instanceof ServerLevel server && deathTime % 4 == 0) {
			server.sendParticles(ParticleTypes.EXPLOSION, getX() + random.nextGaussian(),
					getY(0.5) + random.nextGaussian(), getZ() + random.nextGaussian(), 1, 0, 0, 0, 0);
			for (FoldWardenSegment segment : segments)
				if (segmentVisible(segment.index) && random.nextInt(3) == 0)
					server.sendParticles(QuantumParticles.QUANTUM_SPARK.get(),
							segment.getX(), segment.getY(0.5), segment.getZ(), 6, 0.3, 0.3, 0.3, 0.1);
		}
		// Motion decays by 20% per tick with a slight lift, so the body drifts upward while it
		// dies.
		setDeltaMovement(getDeltaMovement().scale(0.8).add(0, 0.01, 0));
		// The body is removed after 60 ticks, server side only.
		if (deathTime >= DEATH_TICKS && !level().isClientSide() && !isRemoved()) {
			level().broadcastEntityEvent(this, (byte) 60);
			remove(RemovalReason.KILLED);
		}
	}

	// --- Sound ----------------------------------------------------------------

	@Override
	protected SoundEvent getAmbientSound() {
		return phase() == Phase.WYRM ? ReliquarySounds.WYRM_AMBIENT.get() : ReliquarySounds.WARDEN_AMBIENT.get();
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source) {
		return ReliquarySounds.WARDEN_HURT.get();
	}

	@Override
	protected SoundEvent getDeathSound() {
		return ReliquarySounds.WARDEN_DEATH.get();
	}

	@Override
	protected float getSoundVolume() {
		return 3.0f;
	}

	@Override
	public int getAmbientSoundInterval() {
		return 160;
	}

	// --- Boss bar -------------------------------------------------------------

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		bossEvent.removePlayer(player);
	}

	@Override
	public void remove(RemovalReason reason) {
		super.remove(reason);
		bossEvent.removeAllPlayers();
	}

	@Override
	public void setCustomName(Component name) {
		super.setCustomName(name);
		bossEvent.setName(getDisplayName());
	}

	private void refreshBossViewers() {
		if (!(level() instanceof ServerLevel server)) return;
		// Viewers are measured from the dais, not the moving body, so the bar follows the arena.
		Vec3 anchor = home != null ? Vec3.atCenterOf(home) : position();
		for (ServerPlayer player : server.players()) {
			// A dead warden removes every player from the bar.
			boolean near = player.distanceToSqr(anchor) < BAR_RADIUS * BAR_RADIUS && isAlive();
			if (near) bossEvent.addPlayer(player);
			else bossEvent.removePlayer(player);
		}
	}

	// --- Persistence ----------------------------------------------------------

	private void save(DataOut out) {
		if (home != null) out.putBlockPos("Home", home);
		out.putInt("Phase", entityData.get(PHASE));
		out.putInt("PhaseTicks", phaseTicks());
		out.putInt("SatelliteRespawn", satelliteRespawn);
	}

	private void load(DataIn in) {
		in.getBlockPos("Home").ifPresent(pos -> home = pos);
		// Attack state and the cooldown are not written, so a reloaded warden resumes with no
		// attack running.
		entityData.set(PHASE, in.getIntOr("Phase", 0));
		entityData.set(PHASE_TICKS, in.getIntOr("PhaseTicks", 0));
		satelliteRespawn = in.getIntOr("SatelliteRespawn", 0);
		// Loaded past the cube phase: restore the unshielded state and bar colour.
		if (phase() == Phase.UNFOLD || phase() == Phase.WYRM) {
			entityData.set(SHIELDED, false);
			bossEvent.setColor(BossEvent.BossBarColor.BLUE);
		}
		if (hasCustomName()) bossEvent.setName(getDisplayName());
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		save(DataOut.of(output));
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		load(DataIn.of(input));
	}

	// --- Misc -----------------------------------------------------------------

	@Override
	public boolean removeWhenFarAway(double distance) {
		return false;
	}

	@Override
	public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
		return false;
	}

	@Override
	public boolean isPushable() {
		return false;
	}

	@Override
	public boolean canBeLeashed() {
		return false;
	}

	@Override
	public SoundSource getSoundSource() {
		return SoundSource.HOSTILE;
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		// Rendered at any distance.
		return true;
	}

	/** Culling box covering the body and, once unfolded, every segment. */
	public AABB cullingBox() {
		// The box is widened by 3 and, once unfolded, grown to include every segment so the
		// trailing body is not culled while the head is off-screen.
		AABB box = getBoundingBox().inflate(3);
		if (phase() == Phase.UNFOLD || phase() == Phase.WYRM)
			for (FoldWardenSegment segment : segments) box = box.minmax(segment.getBoundingBox());
		return box;
	}
}
