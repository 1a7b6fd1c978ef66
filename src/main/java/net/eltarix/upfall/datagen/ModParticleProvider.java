/*
 * Writes particle description JSONs that tie each mod particle type to its set of sprite textures.
 * It then passes this provider to each module so that they add their own entries.
 */
package net.eltarix.upfall.datagen;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.registry.ModParticles;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.data.ParticleDescriptionProvider;

/** Particle description JSONs. */
public class ModParticleProvider extends ParticleDescriptionProvider {

    public ModParticleProvider(PackOutput output) {
        super(output);
    }

    @Override
    protected void addDescriptions() {
        // Each call lists the given number of textures derived from the base id, in forward order
        // because reverse is false. Petal has three, the others two.
        spriteSet(ModParticles.PETAL.get(), Upfall.id("petal"), 3, false);
        spriteSet(ModParticles.GILDED_DUST.get(), Upfall.id("gilded_dust"), 2, false);
        spriteSet(ModParticles.RISING_DROPLET.get(), Upfall.id("rising_droplet"), 2, false);
        spriteSet(ModParticles.MIST_MOTE.get(), Upfall.id("mist_mote"), 2, false);

        // Per-module particles.
        UpfallModules.forEachData(data -> data.particles(this));
    }

    /** Module-friendly overload: a sprite set of {@code count} textures, not reversed. */
    public void addSpriteSet(net.minecraft.core.particles.ParticleType<?> type, Identifier base, int count) {
        // Exposes spriteSet to module code with the reverse flag fixed to false, so module
        // particles always list their textures in forward order.
        spriteSet(type, base, count, false);
    }
}
