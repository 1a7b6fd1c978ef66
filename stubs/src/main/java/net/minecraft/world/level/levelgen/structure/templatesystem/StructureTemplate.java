// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A saved piece of a world: its size and the block states at positions from its corner. */
public class StructureTemplate {
    private record BlockInfo(BlockPos pos, BlockState state) {
    }

    private final List<BlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    public Vec3i getSize() {
        return size;
    }

    /** Reads the template as its file holds it: size, palette, and blocks as palette indices (its entities are not kept). */
    public void load(HolderGetter<Block> blockGetter, CompoundTag tag) {
        blocks.clear();
        size = vec(tag.getListOrEmpty("size"));
        // Only the single "palette" list is read; the game's class also reads "palettes", a list
        // of alternative palettes.
        List<BlockState> palette = new ArrayList<>();
        for (Tag state : tag.getListOrEmpty("palette")) palette.add(BlockState.CODEC.parse(NbtOps.INSTANCE, state).getOrThrow());
        for (Tag entry : tag.getListOrEmpty("blocks")) {
            CompoundTag block = (CompoundTag) entry;
            blocks.add(new BlockInfo(new BlockPos(vec(block.getListOrEmpty("pos"))), palette.get(block.getIntOr("state", 0))));
        }
    }

    private static Vec3i vec(ListTag list) {
        return new Vec3i(list.getIntOr(0, 0), list.getIntOr(1, 0), list.getIntOr(2, 0));
    }

    /** Sets the template's blocks with their corner at {@code pos}; true when it has any. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        for (BlockInfo block : blocks) level.setBlock(pos.offset(block.pos()), block.state(), flags);
        return !blocks.isEmpty();
    }
}
