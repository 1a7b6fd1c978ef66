// Plain stand-in for the host's net.neoforged.neoforge.registries.datamaps.builtin.Compostable.
package net.neoforged.neoforge.registries.datamaps.builtin;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Compostable(float chance, boolean canVillagerCompost) {
    public static final Codec<Compostable> CODEC = RecordCodecBuilder.create(in -> in.group(
            Codec.FLOAT.fieldOf("chance").forGetter(Compostable::chance),
            Codec.BOOL.optionalFieldOf("can_villager_compost", false).forGetter(Compostable::canVillagerCompost)
    ).apply(in, Compostable::new));

    public Compostable(float chance) {
        this(chance, false);
    }
}
