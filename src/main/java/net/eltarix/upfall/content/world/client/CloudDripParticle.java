package net.eltarix.upfall.content.world.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * A drop of rain leaving the underside of a raincloud. It first swells where it hangs, on the
 * first frame of its sprite set, then lets go and falls on the second frame, and is gone when it
 * lands or its time runs out.
 */
public class CloudDripParticle extends SingleQuadParticle {

    /** Pale blue-grey, the colour of the cloud's water. */
    private static final float RED = 0.62F;
    private static final float GREEN = 0.74F;
    private static final float BLUE = 0.9F;

    private final SpriteSet sprites;
    /** Ticks the drop hangs under the cloud before it falls. */
    private final int hangTicks;

    protected CloudDripParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        // get(0, 1) and get(1, 1) pick the first and last sprite of the set, whatever its size.
        super(level, x, y, z, 0.0, 0.0, 0.0, sprites.get(0, 1));
        this.sprites = sprites;
        this.rCol = RED;
        this.gCol = GREEN;
        this.bCol = BLUE;
        this.alpha = 0.85F;
        // The quad size is 0.06 up to just under 0.08.
        this.quadSize = 0.06F + random.nextFloat() * 0.02F;
        // Hangs 8 to 15 ticks, then has up to 60 ticks to fall, a bit under 10 blocks at this
        // gravity.
        this.hangTicks = 8 + random.nextInt(8);
        // The lifetime comes to 68..75 ticks in all.
        this.lifetime = hangTicks + 60;
        // No pull while hanging; gravity is switched on when the drop lets go.
        this.gravity = 0.0F;
        // Friction 1.0 leaves velocity undamped, but with zero velocity and zero gravity the drop
        // stays put while hanging.
        this.friction = 1.0F;
        this.xd = 0.0;
        this.yd = 0.0;
        this.zd = 0.0;
    }

    @Override
    public void tick() {
        // Equality, not >=, so the switch to falling runs exactly once. age is read before
        // super.tick() advances it.
        if (age == hangTicks) {
            // Let go: the falling frame, and gravity.
            setSprite(sprites.get(1, 1));
            this.gravity = 0.06F;
            this.friction = 0.98F;
        }
        super.tick();
        // A drop that has landed is spent.
        if (onGround) {
            remove();
        }
    }

    @Override
    protected Layer getLayer() {
        // Translucent, since the drop is drawn with alpha under 1.
        return Layer.TRANSLUCENT;
    }

    /** Makes cloud drips from the {@code cloud_drip} sprite set (two frames: hanging, falling). */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double xd, double yd, double zd,
                                       RandomSource random) {
            // The velocity arguments are ignored, so a drip always starts still.
            return new CloudDripParticle(level, x, y, z, sprites);
        }
    }
}
