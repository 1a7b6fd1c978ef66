package net.eltarix.upfall.content.aerie.worldgen;

import net.minecraft.world.level.NoiseColumn;

/** A noise column to be sampled between two heights relative to a candidate base. */
record Probe(NoiseColumn column, int from, int to) {
}
