// Plain stand-in for the host's net.minecraft.core.particles.DustParticleOptions.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
    private final int color;
    private final float scale;

    public DustParticleOptions(int color, float scale) {
        this.color = color;
        // Stored as given; the host clamps scale to 0.01 to 4.
        this.scale = scale;
    }

    public int getColor() {
        return color;
    }

    @Override
    public ParticleType<DustParticleOptions> getType() {
        return ParticleTypes.DUST;
    }
}
