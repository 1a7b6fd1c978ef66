package net.eltarix.upfall.client;

import net.eltarix.upfall.registry.ModParticles;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Small, hand-tuned CPU particles covering the recurring visual motifs:
 * <ul>
 *   <li>{@link Kind#PETAL} — drifting, tumbling petals that settle on the ground;</li>
 *   <li>{@link Kind#GILDED_DUST} — fullbright motes that fade out;</li>
 *   <li>{@link Kind#RISING_DROPLET} — droplets that rise and fade out;</li>
 *   <li>{@link Kind#MIST_MOTE} — slow motes that fade in and out;</li>
 *   <li>{@link Kind#RUST_FLAKE} — wind-carried flakes that sometimes spark.</li>
 * </ul>
 *
 * <p>Each particle starts with a random sprite of its set; rust flakes instead use
 * the last frame for sparks and one of the earlier frames for flakes.
 */
public class UpfallParticle extends SingleQuadParticle {

    public enum Kind {
        PETAL,
        GILDED_DUST,
        RISING_DROPLET,
        MIST_MOTE,
        RUST_FLAKE,
        /** Soft drifting mote that fades in and out. */
        VEIL_MOTE,
        /** Tiny flickering spark. */
        QUANTUM_SPARK
    }

    private final Kind kind;
    private float spinSpeed;
    /** Rust flakes only: whether this particle is a spark rather than a flake. */
    private boolean spark;

    protected UpfallParticle(
            ClientLevel level,
            double x, double y, double z,
            double xd, double yd, double zd,
            Kind kind,
            SpriteSet sprites,
            RandomSource spriteRandom
    ) {
        // The first sprite is random for every kind; rust flakes replace it below from the last
        // frame (spark) or one of the first three (flake), so their set needs at least four
        // frames.
        super(level, x, y, z, xd, yd, zd, sprites.get(spriteRandom));
        this.kind = kind;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // Only petals collide with blocks, which is what lets them land and trip the onGround
        // check in tick; every other kind passes through geometry.
        this.hasPhysics = (kind == Kind.PETAL);
        // Range is -0.075 to 0.075 radians per tick, assigned to every kind but only read by
        // petals and rust flakes.
        this.spinSpeed = (random.nextFloat() - 0.5F) * 0.15F;

        switch (kind) {
            case PETAL -> {
                // Lifetimes are in ticks: 80 to 139 here, since nextInt(60) yields 0 to 59.
                this.lifetime = 80 + random.nextInt(60);
                this.gravity = 0.006F;
                this.quadSize = 0.045F + random.nextFloat() * 0.03F;
                this.roll = random.nextFloat() * (float) Math.PI * 2.0F;
            }
            case GILDED_DUST -> {
                this.lifetime = 30 + random.nextInt(30);
                this.gravity = 0.0F;
                this.quadSize = 0.04F + random.nextFloat() * 0.03F;
                this.friction = 0.92F;
            }
            case RISING_DROPLET -> {
                this.lifetime = 20 + random.nextInt(15);
                // Negative gravity makes droplets accelerate upwards instead of falling.
                this.gravity = -0.01F;
                this.quadSize = 0.05F + random.nextFloat() * 0.02F;
                this.friction = 0.98F;
            }
            case MIST_MOTE -> {
                this.lifetime = 60 + random.nextInt(60);
                this.gravity = 0.0F;
                this.quadSize = 0.15F + random.nextFloat() * 0.1F;
                this.friction = 0.97F;
                // Starts invisible; tick raises alpha along a sine curve, so the first frame does
                // not pop in.
                this.alpha = 0.0F;
            }
            case VEIL_MOTE -> {
                // Soft spheres, no gravity: drift and fade in/out slowly.
                this.lifetime = 50 + random.nextInt(50);
                this.gravity = 0.0F;
                this.quadSize = 0.08F + random.nextFloat() * 0.08F;
                this.friction = 0.96F;
                this.alpha = 0.0F;
            }
            case QUANTUM_SPARK -> {
                this.lifetime = 12 + random.nextInt(12);
                this.gravity = 0.0F;
                this.quadSize = 0.05F + random.nextFloat() * 0.04F;
                this.friction = 0.85F;
            }
            case RUST_FLAKE -> {
                // Roughly one rust particle in nine becomes a spark.
                this.spark = random.nextInt(9) == 0;
                this.alpha = 0.0F;
                if (spark) {
                    // Brief bright spark: drifts slightly upwards with a small
                    // random sideways kick and fades out.
                    setSprite(sprites.get(3, 3));
                    this.lifetime = 12 + random.nextInt(14);
                    this.gravity = -0.002F;
                    this.quadSize = 0.025F + random.nextFloat() * 0.015F;
                    this.friction = 0.9F;
                    this.xd += (random.nextFloat() - 0.5F) * 0.03F;
                    this.zd += (random.nextFloat() - 0.5F) * 0.03F;
                } else {
                    // Oxide flake: long-lived, barely affected by gravity.
                    setSprite(sprites.get(random.nextInt(3), 3));
                    this.lifetime = 140 + random.nextInt(100);
                    this.gravity = 0.0008F;
                    this.quadSize = 0.035F + random.nextFloat() * 0.025F;
                    this.friction = 0.99F;
                    // Steady horizontal glide along +x with a little sideways jitter.
                    this.xd += 0.004F + random.nextFloat() * 0.004F;
                    this.zd += (random.nextFloat() - 0.5F) * 0.006F;
                    this.roll = random.nextFloat() * (float) Math.PI * 2.0F;
                    // Matching oRoll to roll keeps the first interpolated frame from sweeping in
                    // from zero.
                    this.oRoll = this.roll;
                }
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Normalised age, 0 at spawn and approaching 1 at death; lifetime is always at least 12,
        // so there is no division by zero.
        float t = (float) age / lifetime;

        switch (kind) {
            case PETAL -> {
                // Tumble and drift sideways while falling.
                this.oRoll = this.roll;
                this.roll += spinSpeed;
                // Sideways sway oscillates with a period of about 52 ticks (2π / 0.12).
                this.xd += Math.sin(age * 0.12) * 0.002;
                // Once landed, velocity and spin are zeroed so the petal stays put for the rest of
                // its life.
                if (this.onGround) {
                    this.xd = 0;
                    this.zd = 0;
                    this.spinSpeed = 0; // landed petals stop spinning
                }
            }
            case GILDED_DUST, RISING_DROPLET -> {
                // Start fully opaque, fade out towards the end of life.
                this.alpha = 1.0F - t * t;
            }
            case MIST_MOTE -> {
                // Soft fade in and out.
                this.alpha = Mth.sin(t * (float) Math.PI) * 0.7F;
            }
            case VEIL_MOTE -> {
                // Same fade as mist motes, but peaking at half opacity instead of 0.7.
                this.alpha = Mth.sin(t * (float) Math.PI) * 0.5F;
            }
            case QUANTUM_SPARK -> {
                // Fade out while flickering every two ticks.
                this.alpha = (1.0F - t) * (age % 4 < 2 ? 1.0F : 0.55F);
            }
            case RUST_FLAKE -> {
                if (spark) {
                    // Scaling by 1.5 keeps the spark fully opaque for the first third of its life,
                    // then fades linearly; at t = 0.5 alpha is 0.75.
                    this.alpha = Math.min(1.0F, (1.0F - t) * 1.5F);
                } else {
                    // Wind-carried: a soft fade in and out, a slow in-flight roll
                    // and a gentle swirl in the crosswind.
                    this.alpha = Math.min(1.0F, Mth.sin(t * (float) Math.PI) * 3.0F) * 0.9F;
                    this.oRoll = this.roll;
                    this.roll += spinSpeed * 0.4F;
                    // The per-particle spinSpeed offsets the phase so neighbouring flakes do not
                    // swirl in step.
                    this.yd += Math.sin(age * 0.09 + spinSpeed * 40) * 0.0006;
                    this.zd += Math.cos(age * 0.07 + spinSpeed * 30) * 0.0004;
                }
            }
        }
    }

    /** Gilded dust, petals, quantum sparks and rust sparks render fullbright. */
    private boolean fullBright() {
        return kind == Kind.GILDED_DUST
                || kind == Kind.PETAL
                || kind == Kind.QUANTUM_SPARK
                || (kind == Kind.RUST_FLAKE && spark);
    }

    @Override
    protected Layer getLayer() {
        // Translucent is needed for every kind because each one changes alpha over its life.
        return Layer.TRANSLUCENT;
    }

    @Override
    protected int getLightCoords(float partialTick) {
        // 0xF000F0 is maximum block and sky light, so these particles ignore the light level where
        // they are.
        return fullBright() ? 0xF000F0 : super.getLightCoords(partialTick);
    }

    // ------------------------------------------------------------------
    // Provider registration
    // ------------------------------------------------------------------

    public static void registerProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.PETAL.get(),
                sprites -> new Provider(sprites, Kind.PETAL));
        event.registerSpriteSet(ModParticles.GILDED_DUST.get(),
                sprites -> new Provider(sprites, Kind.GILDED_DUST));
        event.registerSpriteSet(ModParticles.RISING_DROPLET.get(),
                sprites -> new Provider(sprites, Kind.RISING_DROPLET));
        event.registerSpriteSet(ModParticles.MIST_MOTE.get(),
                sprites -> new Provider(sprites, Kind.MIST_MOTE));
        event.registerSpriteSet(ModParticles.RUST_FLAKE.get(),
                sprites -> new Provider(sprites, Kind.RUST_FLAKE));
        // VEIL_MOTE and QUANTUM_SPARK get no provider here.
    }

    public record Provider(SpriteSet sprites, Kind kind) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(
                SimpleParticleType type, ClientLevel level,
                double x, double y, double z,
                double xd, double yd, double zd,
                RandomSource random
        ) {
            // The provider's random picks only the initial sprite; every other random value comes
            // from the particle's own source.
            return new UpfallParticle(level, x, y, z, xd, yd, zd, kind, sprites, random);
        }
    }
}
