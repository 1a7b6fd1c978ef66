package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.block.PipeValveBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Shared palette and placement toolkit for the rust-works features. Every structure is built from the
 * same few materials, so the helpers here read the same in each class instead of being re-derived.
 */
abstract class RustFeature extends Feature<NoneFeatureConfiguration> {

	/**
	 * Minimum land height shared by the rust-works features.
	 */
	static final int MIN_LAND = 70;

	RustFeature() {
		super(NoneFeatureConfiguration.CODEC);
	}

	static BlockState plating() {
		return RustworksBlocks.RUSTY_PLATING.get().defaultBlockState();
	}

	static BlockState cogPlating() {
		return RustworksBlocks.COG_PLATING.get().defaultBlockState();
	}

	static BlockState cog(Direction.Axis axis) {
		return RustworksBlocks.RUSTY_COG.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, axis);
	}

	static BlockState pipe(Direction.Axis axis) {
		return RustworksBlocks.RUSTY_PIPE.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, axis);
	}

	static BlockState leakingPipe(Direction.Axis axis) {
		return RustworksBlocks.LEAKING_PIPE.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, axis);
	}

	static BlockState valve(Direction facing) {
		return RustworksBlocks.PIPE_VALVE.get().defaultBlockState().setValue(PipeValveBlock.FACING, facing);
	}

	static Direction.Axis lateral(Direction.Axis axis) {
		return axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
	}

	/** {@code t} runs along {@code along}; {@code u} steps sideways across it and {@code v} vertically. */
	static BlockPos offset(BlockPos origin, Direction.Axis along, int t, int u, int v) {
		// Swaps the axes so that code written once for a pipe along X also works along Z. v is
		// always the vertical offset.
		return along == Direction.Axis.X ? origin.offset(t, v, u) : origin.offset(u, v, t);
	}

	/**
	 * Squared radius compared against u*u + v*v. The +0.5 rounds the disc outward, e.g. radius 2
	 * allows d² up to 6.25, which takes in the (±2, ±1) cells but not the (±2, ±2) corners.
	 */
	static double outer(int radius) {
		return (radius + 0.5) * (radius + 0.5);
	}

	/**
	 * Squared radius of the core. Cells with d² at or under this are the interior that may be left
	 * hollow; radius 2 gives 2.25, a 3x3 plus-and-corners core.
	 */
	static double inner(int radius) {
		return (radius - 0.5) * (radius - 0.5);
	}
}
