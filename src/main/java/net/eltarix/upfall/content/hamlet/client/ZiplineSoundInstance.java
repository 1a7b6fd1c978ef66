package net.eltarix.upfall.content.hamlet.client;

import net.eltarix.upfall.content.hamlet.HamletSounds;
import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

/**
 * The pulley's zipping loop, following the {@link ZiplinePulley} it is attached to.
 *
 * <p>Volume and pitch follow the pulley's speed: quiet and low when slow,
 * louder and higher as it speeds up.
 */
public class ZiplineSoundInstance extends AbstractTickableSoundInstance {

    private final ZiplinePulley pulley;

    public ZiplineSoundInstance(ZiplinePulley pulley) {
        // Players category, so the player's volume slider for players governs this loop.
        super(HamletSounds.ZIPLINE_RIDE.get(), SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.pulley = pulley;
        this.looping = true;
        this.delay = 0;
        this.volume = 0.0F;
        this.x = pulley.getX();
        this.y = pulley.getY();
        this.z = pulley.getZ();
    }

    @Override
    public boolean canStartSilent() {
        // Without this the sound manager could skip a sound that begins at volume zero.
        return true; // Starts at zero volume; tick() raises it.
    }

    @Override
    public void tick() {
        // Stops the loop once the pulley entity is gone; otherwise it would keep playing at the
        // last position.
        if (pulley.isRemoved()) {
            stop();
            return;
        }

        this.x = pulley.getX();
        this.y = pulley.getY();
        this.z = pulley.getZ();

        // Maps speeds 0.15 .. 0.9 onto 0 .. 1.
        float speed = (float) ((pulley.getSpeed() - 0.15D) / 0.75D);
        // Speeds at or below 0.15 give volume 0.25 and pitch 0.8; at 0.9 or above, 0.8 and 1.4. At
        // speed 0.525 the factor is 0.5, giving volume 0.525 and pitch 1.1.
        volume = Mth.lerp(Mth.clamp(speed, 0.0F, 1.0F), 0.25F, 0.8F);
        pitch = Mth.lerp(Mth.clamp(speed, 0.0F, 1.0F), 0.8F, 1.4F);
    }
}
