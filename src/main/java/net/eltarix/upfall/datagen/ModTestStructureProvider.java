package net.eltarix.upfall.datagen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.google.common.hash.Hashing;

import net.eltarix.upfall.Upfall;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;

/**
 * Writes the game-test structure templates: a stone floor at y 0 with air above it.
 * {@code upfall:empty} is 8 by 8 and 24 high (trees grow in it up to y 23);
 * {@code upfall:empty_large} is 24 by 24 and 16 high.
 */
public class ModTestStructureProvider implements DataProvider {

    private final PackOutput.PathProvider paths;

    public ModTestStructureProvider(PackOutput output) {
        // Files go under the data pack's structure folder, e.g.
        // data/<namespace>/structure/empty.nbt.
        this.paths = output.createPathProvider(PackOutput.Target.DATA_PACK, "structure");
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> saves = new ArrayList<>();
        // The template arguments are in x, y, z order. An 8 by 24 by 8 area lists 8 × 24 × 8 =
        // 1536 block entries.
        saves.add(save(cache, template(8, 24, 8), paths.file(Upfall.id("empty"), "nbt")));
        saves.add(save(cache, template(24, 16, 24), paths.file(Upfall.id("empty_large"), "nbt")));
        // Completes only when both files are written. A failure in either save fails the returned
        // future.
        return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
    }

    /** Saves a template as the host loads structure files: gzip-compressed NBT. */
    private static CompletableFuture<?> save(CachedOutput cache, CompoundTag template, Path path) {
        // Runnable cannot throw checked exceptions, so an IOException is rethrown unchecked and
        // fails this save's future.
        return CompletableFuture.runAsync(() -> {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                NbtIo.writeCompressed(template, bytes);
                // The cache compares this hash with the previous run's and skips writing unchanged
                // bytes.
                cache.writeIfNeeded(path, bytes.toByteArray(), Hashing.sha1().hashBytes(bytes.toByteArray()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /**
     * The template in the structure file's own layout: its size, a palette of block states, and
     * every position with its palette index (0 the floor, 1 air, so the area above is cleared).
     */
    private static CompoundTag template(int width, int height, int depth) {
        CompoundTag tag = new CompoundTag();
        ListTag size = new ListTag();
        size.add(IntTag.valueOf(width));
        size.add(IntTag.valueOf(height));
        size.add(IntTag.valueOf(depth));
        tag.put("size", size);

        ListTag palette = new ListTag();
        // List order fixes the palette indices: stone is 0 and air is 1, which the state values
        // below rely on.
        for (String name : List.of("minecraft:stone", "minecraft:air")) {
            CompoundTag state = new CompoundTag();
            state.putString("Name", name);
            palette.add(state);
        }
        tag.put("palette", palette);

        ListTag blocks = new ListTag();
        // Every position in the box is listed exactly once, width × height × depth in all. For 24
        // by 16 by 24 that is 9216 entries.
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < depth; z++) {
                for (int x = 0; x < width; x++) {
                    CompoundTag block = new CompoundTag();
                    ListTag pos = new ListTag();
                    pos.add(IntTag.valueOf(x));
                    pos.add(IntTag.valueOf(y));
                    pos.add(IntTag.valueOf(z));
                    block.put("pos", pos);
                    // Only the bottom layer is stone. Every other layer is explicit air, so
                    // placing the template clears what stood there.
                    block.putInt("state", y == 0 ? 0 : 1);
                    blocks.add(block);
                }
            }
        }
        tag.put("blocks", blocks);
        // The template holds no entities.
        tag.put("entities", new ListTag());
        return tag;
    }

    @Override
    public String getName() {
        return "Upfall game test structures";
    }
}
