// Plain stand-in for the host's net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate.
package net.minecraft.world.level.levelgen.blockpredicates;

import java.util.List;
import java.util.function.BiPredicate;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.data.DataPaths;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;

/** A test on the block at a position; written out by its fields, not read back. */
public interface BlockPredicate extends BiPredicate<WorldGenLevel, BlockPos> {
    Codec<BlockPredicate> CODEC = DataPaths.fieldsCodec("Block predicates");

    /**
     * The host's predicates also take an offset from the tested position; these stub ones test
     * only the given position, like the host's zero-offset forms.
     */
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
