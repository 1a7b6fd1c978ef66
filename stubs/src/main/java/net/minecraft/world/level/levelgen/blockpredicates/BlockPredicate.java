// Plain stand-in for the host's net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate.
package net.minecraft.world.level.levelgen.blockpredicates;

import java.util.List;
import java.util.function.BiPredicate;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;

/** A test on the block at a position; written out as its description, not read back. */
public interface BlockPredicate extends BiPredicate<WorldGenLevel, BlockPos> {
    Codec<BlockPredicate> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(BlockPredicate input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createString(input.toString()));
        }

        @Override
        public <T> DataResult<Pair<BlockPredicate, T>> decode(DynamicOps<T> ops, T input) {
            return DataResult.error(() -> "Block predicates are not read back: " + input);
        }
    };

    static BlockPredicate matchesBlocks(Block... blocks) {
        return new MatchingBlocks(List.of(blocks));
    }

    static BlockPredicate matchesTag(TagKey<Block> tag) {
        return new MatchingTag(tag);
    }

    static BlockPredicate solid() {
        return Solid.INSTANCE;
    }

    record MatchingBlocks(List<Block> blocks) implements BlockPredicate {
        @Override
        public boolean test(WorldGenLevel level, BlockPos pos) {
            var state = level.getBlockState(pos);
            for (Block block : blocks) {
                if (state.is(block)) return true;
            }
            return false;
        }
    }

    record MatchingTag(TagKey<Block> tag) implements BlockPredicate {
        @Override
        public boolean test(WorldGenLevel level, BlockPos pos) {
            return level.getBlockState(pos).is(tag);
        }
    }

    enum Solid implements BlockPredicate {
        INSTANCE;

        @Override
        public boolean test(WorldGenLevel level, BlockPos pos) {
            return level.getBlockState(pos).isSolid();
        }
    }
}
