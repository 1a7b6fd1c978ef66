package net.eltarix.upfall.datagen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.eltarix.upfall.Upfall;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Writes the game-test structure templates: a stone floor at y 0 with air above it.
 * {@code upfall:empty} is 8 by 8 and 24 high (trees grow in it up to y 23);
 * {@code upfall:empty_large} is 24 by 24 and 16 high.
 */
public class ModTestStructureProvider implements DataProvider {

    private final PackOutput.PathProvider paths;

    public ModTestStructureProvider(PackOutput output) {
        this.paths = output.createPathProvider(PackOutput.Target.DATA_PACK, "structure");
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> saves = new ArrayList<>();
        saves.add(DataProvider.saveStable(cache, template(8, 24, 8), paths.json(Upfall.id("empty"))));
        saves.add(DataProvider.saveStable(cache, template(24, 16, 24), paths.json(Upfall.id("empty_large"))));
        return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
    }

    /**
     * The template in the structure file's own layout: its size, a palette of block states, and
     * every position with its palette index (0 the floor, 1 air, so the area above is cleared).
     */
    private static JsonObject template(int width, int height, int depth) {
        JsonObject json = new JsonObject();
        JsonArray size = new JsonArray();
        size.add(width);
        size.add(height);
        size.add(depth);
        json.add("size", size);

        JsonArray palette = new JsonArray();
        for (String name : List.of("minecraft:stone", "minecraft:air")) {
            JsonObject state = new JsonObject();
            state.addProperty("Name", name);
            palette.add(state);
        }
        json.add("palette", palette);

        JsonArray blocks = new JsonArray();
        for (int y = 0; y < height; y++) {
            for (int z = 0; z < depth; z++) {
                for (int x = 0; x < width; x++) {
                    JsonObject block = new JsonObject();
                    JsonArray pos = new JsonArray();
                    pos.add(x);
                    pos.add(y);
                    pos.add(z);
                    block.add("pos", pos);
                    block.addProperty("state", y == 0 ? 0 : 1);
                    blocks.add(block);
                }
            }
        }
        json.add("blocks", blocks);
        json.add("entities", new JsonArray());
        return json;
    }

    @Override
    public String getName() {
        return "Upfall game test structures";
    }
}
